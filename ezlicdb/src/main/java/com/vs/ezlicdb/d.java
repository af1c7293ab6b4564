package com.vs.ezlicdb;

import com.vs.ezdbmgr.EZDBManager;

/**
 * The product table: a product's key is its name.
 */
class d implements EZDBManager.Table {
  public String getKey(Object row) {
    return(((EZProduct)row).getProductName());
  }
}
