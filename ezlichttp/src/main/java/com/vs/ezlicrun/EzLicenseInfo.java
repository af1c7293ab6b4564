package com.vs.ezlicrun;

import java.util.Date;

/**
 * The licence details that an export writes.
 */
public interface EzLicenseInfo {
	int getLicenseModelCode();

	int getLicenseTypeCode();

	/** null when the licence does not expire */
	Date getExpirationDate();

	/** negative when no quota was given */
	long getQuotaValue();

	/** negative when no usage was given */
	long getUsageValue();

	String getOptions();
}
