package com.vs.ezlicdb;

import com.vs.ezdbmgr.EZDBManager;

import java.util.Date;

/**
 * The product match: a name pattern and a creation date range, as in a.
 */
class b implements EZDBManager.Filter {
  private String productName;
  private Date fromDate;
  private Date toDate;

  b(String productName, Date fromDate, Date toDate) {
    this.productName = productName;
    this.fromDate = fromDate;
    this.toDate = toDate;
  }

  public boolean accept(Object row) {
    EZProduct product = (EZProduct)row;
    return(a.matches(productName, product.getProductName())
        && a.within(product.getCreationDate(), fromDate, toDate));
  }
}
