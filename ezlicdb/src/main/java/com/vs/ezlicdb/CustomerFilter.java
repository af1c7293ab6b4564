package com.vs.ezlicdb;

import com.vs.ezdbmgr.EZDBManager;

import java.util.Date;

/**
 * The customer match: name and ISV name patterns and a creation date range.
 */
class CustomerFilter implements EZDBManager.Filter {
  private String customerName;
  private Date fromDate;
  private Date toDate;
  private String isvName;

  CustomerFilter(String customerName, Date fromDate, Date toDate, String isvName) {
    this.customerName = customerName;
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.isvName = isvName;
  }

  public boolean accept(Object row) {
    EZCustomer customer = (EZCustomer)row;
    return(matches(customerName, customer.getCustomerName())
        && matches(isvName, customer.getIsvName())
        && within(customer.getCreationDate(), fromDate, toDate));
  }

  /**
   * A blank pattern matches all; a quoted one must equal the value, any
   * other must be contained in it, both as EZDBUtil.fixString leaves them.
   */
  static boolean matches(String pattern, String value) {
    String fixed = EZDBUtil.fixString(pattern);
    if (fixed == null || fixed.equals(""))
      return(true);
    if (value == null)
      return(false);
    value = EZDBUtil.fixString(value);
    if (EZDBUtil.isQuotedString(fixed))
      return(value.equals(EZDBUtil.fixString(EZDBUtil.dequoteString(fixed))));
    return(value.indexOf(fixed) >= 0);
  }

  /** Whether the date lies within the two dates; a null bound is no bound. */
  static boolean within(Date date, Date fromDate, Date toDate) {
    if (fromDate != null && (date == null || date.before(fromDate)))
      return(false);
    return(toDate == null || (date != null && !date.after(toDate)));
  }
}
