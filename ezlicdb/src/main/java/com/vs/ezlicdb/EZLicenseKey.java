/*
 * Holds one license key record: id, key text, creator, product, customer, creation and expiration
 * dates, quota, usage, model, type, options and a published mark. Every field starts null, and
 * each has an IsDefined method so callers can tell "never set" from a real value. Numeric fields
 * are boxed so that null can mean unset, and their primitive getters unbox. Sorting uses the text
 * built by getSortId.
 */
package com.vs.ezlicdb;

import java.io.Serializable;
import java.util.Date;

/**
 * EZLicenseKey holds customer license key data.
 */
public class EZLicenseKey implements Cloneable, Serializable, Comparable {
  /**
   * Protected, so subclasses read and write these directly; null means not defined.
   */
  protected String id = null;
  protected String licenseKey = null;
  protected Date creationDate = null;
  protected String creator = null;
  protected String product = null;
  protected String customer = null;
  protected Date expirationDate = null;
  protected Long quota = null;
  protected Long usage = null;
  protected Integer licenseModel = null;
  protected Integer licenseType = null;
  protected String options = null;
  protected String published = null; // If null, then "false", otherwise "1" or "0".



  public EZLicenseKey() {
  }

  public String getId() {
    return(id);
  }

  /**
   * Joins customer, product and the creation time in milliseconds with dots: customer "acme",
   * product "tool" and a time of 1000 give "acme.tool.1000". A null customer or product becomes
   * "null", and a null creationDate throws NullPointerException. Times compare as text, so
   * "acme.tool.999" sorts after "acme.tool.1000".
   */
  public String getSortId() {
    return(customer + "." + product + "." + creationDate.getTime());
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Same null test as the other IsDefined methods; none of them checks the value itself.
   */
  public boolean idIsDefined() {
    if (id == null)
      return(false);
    return(true);
  }

  public String getLicenseKey() {
    return(licenseKey);
  }

  public void setLicenseKey(String licenseKey) {
    this.licenseKey = licenseKey;
  }

  public boolean licenseKeyIsDefined() {
    if (licenseKey == null)
      return(false);
    return(true);
  }

  public java.util.Date getCreationDate() {
    return(creationDate);
  }

  public void setCreationDate(java.util.Date creationDate) {
    this.creationDate = creationDate;
  }

  public boolean creationDateIsDefined() {
    if (creationDate == null)
      return(false);
    return(true);
  }

  public String getCreator() {
    return(creator);
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public boolean creatorIsDefined() {
    if (creator == null)
      return(false);
    return(true);
  }

  public String getProduct() {
    return(product);
  }

  public void setProduct(String product) {
    this.product = product;
  }

  public boolean productIsDefined() {
    if (product == null)
      return(false);
    return(true);
  }

  public String getCustomer() {
    return(customer);
  }

  public void setCustomer(String customer) {
    this.customer = customer;
  }

  public boolean customerIsDefined() {
    if (customer == null)
      return(false);
    return(true);
  }

  public java.util.Date getExpirationDate() {
    return(expirationDate);
  }

  public void setExpirationDate(java.util.Date expirationDate) {
    this.expirationDate = expirationDate;
  }

  public boolean expirationDateIsDefined() {
    if (expirationDate == null)
      return(false);
    return(true);
  }

  /**
   * Unboxing throws NullPointerException while quota is unset, so check quotaIsDefined first;
   * getUsage, getLicenseModel and getLicenseType behave the same way.
   */
  public long getQuota() {
    return(quota.longValue());
  }

  public void setQuota(long quota) {
    this.quota = new Long(quota);
  }

  public boolean quotaIsDefined() {
    if (quota == null)
      return(false);
    return(true);
  }

  public long getUsage() {
    return(usage.longValue());
  }

  public void setUsage(long usage) {
    this.usage = new Long(usage);
  }

  public boolean usageIsDefined() {
    if (usage == null)
      return(false);
    return(true);
  }

  public int getLicenseModel() {
    return(licenseModel.intValue());
  }

  public void setLicenseModel(int licenseModel) {
    this.licenseModel = new Integer(licenseModel);
  }

  public boolean licenseModelIsDefined() {
    if (licenseModel == null)
      return(false);
    return(true);
  }

  public int getLicenseType() {
    return(licenseType.intValue());
  }

  public void setLicenseType(int licenseType) {
    this.licenseType = new Integer(licenseType);
  }

  public boolean licenseTypeIsDefined() {
    if (licenseType == null)
      return(false);
    return(true);
  }

  public String getOptions() {
    return(options);
  }

  public void setOptions(String options) {
    this.options = options;
  }

  public boolean optionsIsDefined() {
    if (options == null)
      return(false);
    return(true);
  }

  /**
   * When flag is 0, an unset value reads as false, and any other value is true only if its first
   * char is '1'.
   */
  public boolean getPublished() {
    // control-flow flag (defaults to 0)
    int flag = EZProduct.OptionDataHolder.flag;

    if (flag != 0)
      return((published.charAt(0) & 1) != 0);

    if (published == null)
      return(false);

    return(published.charAt(0) == '1');
  }

  public void setPublished(boolean published) {
    // Always stores "1" or "0", so after any call publishedIsDefined is true and getPublished
    // returns the boolean that was passed in.
    this.published = new String((published) ? "1" : "0");
  }

  public boolean publishedIsDefined() {
    if (published == null)
      return(false);
    return(true);
  }

  /**
   * Casts the argument, so a non-EZLicenseKey throws ClassCastException; the result is 0 only when
   * both sort ids match exactly.
   */
  public int compareTo(Object obj) {
    EZLicenseKey licenseKey = (EZLicenseKey)obj;
    return(this.getSortId().compareTo(licenseKey.getSortId()));
  }
};
