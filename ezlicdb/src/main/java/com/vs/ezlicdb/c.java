package com.vs.ezlicdb;

import com.vs.ezdbmgr.EZDBManager;

/**
 * The customer table: a customer's key is its name.
 */
class c implements EZDBManager.Table {
  public String getKey(Object row) {
    return(((EZCustomer)row).getCustomerName());
  }
}
