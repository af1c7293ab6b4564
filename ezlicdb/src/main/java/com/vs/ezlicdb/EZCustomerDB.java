/*
 * Stores EZCustomer records through one EZDBManager and hands inserts, updates, deletes and
 * lookups straight to it, casting results back to EZCustomer. The constructors differ only in the
 * path and create flag they pass. Queries wrap name, date range and ISV name in a CustomerFilter.
 * A static initializer fills the two public constants and a private array holding two date texts
 * and the pattern used to parse them, which supply the default date bounds.
 */
package com.vs.ezlicdb;

import com.vs.ezdbmgr.EZDBManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * EZCustomerDB manages the EasyLicense customer database.
 */
public class EZCustomerDB {
  /**
   * Assigned exactly once, in the static initializer below.
   */
  public static final String EZCUSTDB_FILENAME;
  public static final String EZCUSTDB_SUBDIRECTORY;

  /**
   * Every method delegates to this one manager, and getDbm hands it out directly.
   */
  EZDBManager dbManager = null;

  /**
   * Passes a null path and false for create.
   */
  public EZCustomerDB() {
    dbManager = new EZDBManager(new c(), null, false);
  }

  /**
   * Passes the given path with create forced to true.
   */
  public EZCustomerDB(String dbPath) {
    dbManager = new EZDBManager(new c(), dbPath, true);
  }

  public EZCustomerDB(String dbPath, boolean create) {
    dbManager = new EZDBManager(new c(), dbPath, create);
  }

  public EZDBManager getDbm() {
    return(dbManager);
  }

  /**
   * replaceIfNecessary reaches the manager unchanged.
   */
  public void insertRow(EZCustomer customerData, boolean replaceIfNecessary) throws Exception {
    dbManager.insertRow(customerData, replaceIfNecessary);
  }

  public void updateRow(EZCustomer customerData) throws Exception {
    dbManager.updateRow(customerData);
  }

  public boolean deleteRow(String customerName) throws Exception {
    return(dbManager.deleteRow(customerName));
  }

  /**
   * The cast throws ClassCastException if the manager returns another type; a null result passes
   * through as null.
   */
  public EZCustomer findRow(String customerName) throws Exception {
    return((EZCustomer)dbManager.findRow(customerName));
  }

  /**
   * When flag is 0, null names become "" and a null date becomes a bound parsed from the stored
   * texts. strings[2] is the pattern, strings[1] the earliest date and strings[0] the latest. A
   * ParseException escapes through the throws clause.
   */
  public Vector getMatchingEZCustomers(String customerName, Date fromDate, Date toDate, String isvName) throws Exception {
    // control-flow flag (defaults to 0)
    int flag = EZProduct.OptionDataHolder.flag;

    if (flag == 0) {
      if (customerName == null)
        customerName = "";
      if (isvName == null)
        isvName = "";

      if (fromDate == null)
        fromDate = new SimpleDateFormat(strings[2]).parse(strings[1]);
      if (toDate == null)
        toDate = new SimpleDateFormat(strings[2]).parse(strings[0]);
    } else {
      isvName = customerName;
      toDate = fromDate;
    }

    return(dbManager.getMatchingRows(new CustomerFilter(customerName, fromDate, toDate, isvName)));
  }

  /**
   * Passes no filter, whereas getMatchingEZCustomers always builds one.
   */
  public Vector getAllEZCustomers() throws Exception {
    return(dbManager.getMatchingRows(null));
  }

  /**
   * Index 0 holds the latest-date text, 1 the earliest-date text and 2 the SimpleDateFormat
   * pattern; only the static block below writes it.
   */
  private static final String strings[];

  static {
    // Each of the five values comes from the same loop: every char is XORed with a key chosen by
    // its index mod 5, cycling 85, 71, 20, 35, 23, and the result is interned. For example, index
    // 7 gives 7 mod 5 = 2 and so uses key 20.
    String decoded[] = new String[3];

    String subdirectory = new String("".toCharArray()).intern();
    char chars[] = subdirectory.toCharArray();
    for(int i = 0,len = chars.length; i < len; i++) {
      chars[i] = (char) (chars[i] ^
      (((i%5)==0)?85:
      (((i%5)==1)?71:
      (((i%5)==2)?20:
      (((i%5)==3)?35:
      23))))	);
    }
    subdirectory = new String(chars).intern();

    EZCUSTDB_SUBDIRECTORY = subdirectory;

    String filename = new String("".toCharArray()).intern();
    chars = filename.toCharArray();
    for(int i = 0,len = chars.length; i < len; i++) {
      chars[i] = (char) (chars[i] ^
      (((i%5)==0)?85:
      (((i%5)==1)?71:
      (((i%5)==2)?20:
      (((i%5)==3)?35:
      23))))	);
    }
    filename = new String(chars).intern();

    EZCUSTDB_FILENAME = filename;

    String latestDate = new String("".toCharArray()).intern();
    chars = latestDate.toCharArray();
    for(int i = 0,len = chars.length; i < len; i++) {
      chars[i] = (char) (chars[i] ^
      (((i%5)==0)?85:
      (((i%5)==1)?71:
      (((i%5)==2)?20:
      (((i%5)==3)?35:
      23))))	);
    }
    latestDate = new String(chars).intern();

    decoded[0] = latestDate;

    String earliestDate = new String("".toCharArray()).intern();
    chars = earliestDate.toCharArray();
    for(int i = 0,len = chars.length; i < len; i++) {
      chars[i] = (char) (chars[i] ^
      (((i%5)==0)?85:
      (((i%5)==1)?71:
      (((i%5)==2)?20:
      (((i%5)==3)?35:
      23))))	);
    }
    earliestDate = new String(chars).intern();

    decoded[1] = earliestDate;

    String dateFormat = new String("".toCharArray()).intern();
    chars = dateFormat.toCharArray();
    for(int i = 0,len = chars.length; i < len; i++) {
      chars[i] = (char) (chars[i] ^
      (((i%5)==0)?85:
      (((i%5)==1)?71:
      (((i%5)==2)?20:
      (((i%5)==3)?35:
      23))))	);
    }
    dateFormat = new String(chars).intern();

    decoded[2] = dateFormat;

    // Published last, so the array is complete before any query reads it.
    strings = decoded;
  }
}
