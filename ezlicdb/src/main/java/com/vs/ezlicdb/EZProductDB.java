/*
 * A product database that passes each call to one EZDBManager whose table d keys rows by product
 * name. Finds and deletes go by the name as EZDBUtil.fixString leaves it. Matching builds a
 * ProductFilter and returns the accepted rows in their compareTo order.
 */
package com.vs.ezlicdb;

import com.vs.ezdbmgr.EZDBManager;

import java.util.Date;
import java.util.Vector;

/**
 * EZProductDB manages the product database.
 */
public class EZProductDB {
  EZDBManager dbManager = null;

  public EZProductDB() {
    // The default directory must already exist; if not, the manager throws
    // IllegalArgumentException.
    dbManager = new EZDBManager(new d(), null, false);
  }

  public EZProductDB(String dbPath) {
    // A missing directory is made.
    dbManager = new EZDBManager(new d(), dbPath, true);
  }

  public EZProductDB(String dbPath, boolean create) {
    dbManager = new EZDBManager(new d(), dbPath, create);
  }

  public EZDBManager getDbm() {
    return(dbManager);
  }

  public void insertRow(EZProduct productData, boolean replaceIfNecessary) throws Exception {
    dbManager.insertRow(productData, replaceIfNecessary);
  }

  public void updateRow(EZProduct productData) throws Exception {
    dbManager.updateRow(productData);
  }

  public boolean deleteRow(String productName) throws Exception {
    return(dbManager.deleteRow(productName));
  }

  public EZProduct findRow(String productName) throws Exception {
    return((EZProduct)dbManager.findRow(productName));
  }

  /**
   * A blank or null name matches every product, and a null date sets no bound.
   */
  public Vector getMatchingEZProducts(String productName, Date fromDate, Date toDate) throws Exception {
    return(dbManager.getMatchingRows(new ProductFilter(productName, fromDate, toDate)));
  }

  public Vector getAllEZProducts() throws Exception {
    return(dbManager.getMatchingRows(null));
  }
}
