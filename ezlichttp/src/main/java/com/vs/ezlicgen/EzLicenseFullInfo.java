package com.vs.ezlicgen;

import com.vs.ezlicrun.EzLicenseInfo;

import java.util.Date;

/**
 * A licence with the details of its making.
 */
public interface EzLicenseFullInfo extends EzLicenseInfo {
	String getId();

	Date getCreationDate();

	String getCreatorUsername();

	String getProductName();

	String getEndCustomerCompanyName();
}
