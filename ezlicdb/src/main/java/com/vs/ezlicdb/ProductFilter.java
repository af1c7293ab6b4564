package com.vs.ezlicdb;

import com.vs.ezdbmgr.EZDBManager;

import java.util.Date;

/**
 * The product match: a name pattern and a creation date range, as in CustomerFilter.
 */
class ProductFilter implements EZDBManager.Filter {
  private String productName;
  private Date fromDate;
  private Date toDate;

  ProductFilter(String productName, Date fromDate, Date toDate) {
    this.productName = productName;
    this.fromDate = fromDate;
    this.toDate = toDate;
  }

  public boolean accept(Object row) {
    EZProduct product = (EZProduct)row;
    return(CustomerFilter.matches(productName, product.getProductName())
        && CustomerFilter.within(product.getCreationDate(), fromDate, toDate));
  }
}
