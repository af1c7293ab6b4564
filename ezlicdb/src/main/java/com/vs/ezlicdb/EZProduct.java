/*
 * Holds a product template: name, creation and modification dates, a Vector of option entries, and
 * password and public key texts. OptionDataHolder models one option as an enabled flag, a name and
 * a value. Other methods in the package read OptionDataHolder.flag to choose between their code
 * paths. Display and ordering both use the product name, as they do for EZCustomer.
 */
package com.vs.ezlicdb;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * EZProduct holds data for a product, sort of like a product-definition
 * template that can be used by other EZLicenses.
 */
public class EZProduct implements Serializable, Comparable {
  /**
   * compareTo dereferences this on both sides, so sorting throws NullPointerException if any
   * product's name is null.
   */
  private String productName = null; // Primary key
  private Date creationDate = null;
  private Date modificationDate = null;
  /**
   * The setter keeps the caller's Vector itself, so changes to that Vector show up here.
   */
  private java.util.Vector optionData = null;
  private String appPwd = null;
  private String appPubkey = null;
  public static int flag;

  /**
   * Static nested class, so entries can be built without a product and then added to the Vector.
   */
  public static class OptionDataHolder implements Serializable {
    private boolean enabled = false;
    private String name = null;
    private String value = null;
    // control-flow flag read throughout the package (defaults to 0)
    public static int flag;

    public OptionDataHolder() {
    }

    public void setOptionEnabled(boolean enabled) { this.enabled = enabled; }
    public void setOptionName(String name) { this.name = name; }
    public void setOptionValue(String value) { this.value = value; }
    public boolean getOptionEnabled() { return(enabled); }
    public String getOptionName() { return(name); }
    public String getOptionValue() { return(value); }
  }


  public void setProductName(String productName) { this.productName = productName; }
  public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }
  public void setModificationDate(Date modificationDate) { this.modificationDate = modificationDate; }
  public void setOptionData(Vector optionData) { this.optionData = optionData; }
  public void setAppPwd(String appPwd) { this.appPwd = appPwd; }
  public void setAppPubkey(String appPubkey) { this.appPubkey = appPubkey; }

  public String getProductName() { return(productName); }
  public Date getCreationDate() { return(creationDate); }
  public Date getModificationDate() { return(modificationDate); }
  public Vector getOptionData() { return(optionData); }
  public String getAppPwd() { return(appPwd); }
  public String getAppPubkey() { return(appPubkey); }

  public String toString() {
    return(productName);
  }

  /**
   * A non-EZProduct argument throws ClassCastException, and names compare case-sensitively.
   */
  public int compareTo(Object obj) {
    EZProduct product = (EZProduct)obj;
    return(productName.compareTo(product.productName));
  }
};
