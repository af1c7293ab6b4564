/*
 * Holds one customer record as a plain serializable bean: address, phone, fax, email and URL
 * texts, ISV name and title, notes, four free custom slots, one nested contact and creation and
 * modification dates. Callers fill it through the setters and read it back through the getters,
 * and each accessor only stores or returns the field reference. Ordering and display both go by
 * customerName alone, which is also the key EZCustomerDB uses to find and delete records.
 */
package com.vs.ezlicdb;

import java.io.Serializable;

/**
 * EZCustomer holds customer data from the EZ
 * Customer database.
 */
public class EZCustomer implements Serializable, Comparable {
  /**
   * Keep this non-null before sorting: compareTo calls compareTo on it, so a null name on either
   * side throws NullPointerException.
   */
  private String customerName = null; // Primary key
  private String address1 = null;
  private String address2 = null;
  private String city = null;
  private String state = null;
  private String country = null;
  private String zip = null;
  private String phone = null;
  private String fax = null;
  private String url = null;
  private String email = null;
  private String isvName = null;
  private String isvTitle = null;
  private String notes = null;
  private String custom1 = null;
  private String custom2 = null;
  private String custom3 = null;
  private String custom4 = null;

  /**
   * Only one contact per customer is kept; the setter stores the caller's object itself, so later
   * changes to that object show up through this customer.
   */
  private EZContactInfo contactInfo = null;

  /**
   * Both dates are shared Date references, not copies, so mutating a Date after passing it in also
   * changes this record.
   */
  private java.util.Date creationDate = null;
  private java.util.Date modificationDate = null;


  /**
   * EZCustomer.EZContactInfo holds one of a customer's contacts
   */
  public static class EZContactInfo implements Serializable {
    private String firstName = null;
    private String lastName = null;
    private String email = null;
    private String altEmail = null;
    private String phone = null;
    private String altPhone = null;
    private String contact1 = null;
    private String contact2 = null;
    private String contact3 = null;
    private String contact4 = null;

    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public void setEMail(String email) { this.email = email; }
    public void setAltEMail(String altEmail) { this.altEmail = altEmail; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setAltPhone(String altPhone) { this.altPhone = altPhone; }
    public void setContact1(String contact1) { this.contact1 = contact1; }
    public void setContact2(String contact2) { this.contact2 = contact2; }
    public void setContact3(String contact3) { this.contact3 = contact3; }
    public void setContact4(String contact4) { this.contact4 = contact4; }

    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getEMail() { return email; }
    public String getAltEMail() { return altEmail; }
    public String getPhone() { return phone; }
    public String getAltPhone() { return altPhone; }
    public String getContact1() { return contact1; }
    public String getContact2() { return contact2; }
    public String getContact3() { return contact3; }
    public String getContact4() { return contact4; }
  }


  public void setCustomerName(String customerName) { this.customerName = customerName; }
  public void setAddress1(String address1) { this.address1 = address1; }
  public void setAddress2(String address2) { this.address2 = address2; }
  public void setCity(String city) { this.city = city; }
  public void setState(String state) { this.state = state; }
  public void setCountry(String country) { this.country = country; }
  public void setZip(String zip) { this.zip = zip; }
  public void setPhone(String phone) { this.phone = phone; }
  public void setFax(String fax) { this.fax = fax; }
  /**
   * This value is read back through getEmail, whose capitalisation differs from this setter's.
   */
  public void setEMail(String email) { this.email = email; }
  public void setURL(String url) { this.url = url; }
  public void setCustom1(String custom1) { this.custom1 = custom1; }
  public void setCustom2(String custom2) { this.custom2 = custom2; }
  public void setCustom3(String custom3) { this.custom3 = custom3; }
  public void setCustom4(String custom4) { this.custom4 = custom4; }

  public void setContactInfo(EZContactInfo contactInfo) { this.contactInfo = contactInfo; }

  public void setIsvName(String isvName) { this.isvName = isvName; }
  public void setIsvTitle(String isvTitle) { this.isvTitle = isvTitle; }

  public void setNotes(String notes) { this.notes = notes; }

  public void setCreationDate(java.util.Date creationDate) { this.creationDate = creationDate; }
  public void setModificationDate(java.util.Date modificationDate) { this.modificationDate = modificationDate; }

  public String getCustomerName() { return customerName; }
  public String getAddress1() { return address1; }
  public String getAddress2() { return address2; }
  public String getCity() { return city; }
  public String getState() { return state; }
  public String getZip() { return zip; }
  public String getCountry() { return country; }
  public String getPhone() { return phone; }
  public String getFax() { return fax; }
  public String getEmail() { return email; }
  public String getURL() { return url; }
  public String getCustom1() { return custom1; }
  public String getCustom2() { return custom2; }
  public String getCustom3() { return custom3; }
  public String getCustom4() { return custom4; }

  public EZContactInfo getContactInfo() { return contactInfo; }

  public String getIsvName() { return isvName; }
  public String getIsvTitle() { return isvTitle; }

  public String getNotes() { return notes; }

  public java.util.Date getCreationDate() { return creationDate; }
  public java.util.Date getModificationDate() { return modificationDate; }

  /**
   * Returns the bare name, so list and log output shows only it, and null when no name has been
   * set.
   */
  public String toString() {
    return customerName;
  }

  /**
   * Raw Comparable, so a non-EZCustomer argument throws ClassCastException. Order is
   * case-sensitive String order, so "Zeta" sorts before "acme" because 'Z' (90) is less than 'a'
   * (97).
   */
  public int compareTo(Object obj) {
    EZCustomer customer = (EZCustomer)obj;
    return customerName.compareTo(customer.customerName);
  }
};
