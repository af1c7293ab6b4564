/*
 * Helpers for licence export text: codes are written as decimal numbers, and a value counts as
 * defined by the markers of EzLicenseInfo, a non-null date or a quota or usage of zero or more.
 */
package com.vs.ezlichttp;

import java.util.Date;

/**
 * Helpers that turn licence values into export text.
 */
public class HttpEzLicInfo {
	public static String getLicenseModelToString(int licenseModelCode) {
		return String.valueOf(licenseModelCode);
	}

	public static String getLicenseTypeToString(int licenseModelCode, int licenseTypeCode) {
		return String.valueOf(licenseTypeCode);
	}

	public static boolean expirationDateIsDefined(Date expirationDate) {
		return expirationDate != null;
	}

	/**
	 * Zero counts as a defined quota; only negative values mean none.
	 */
	public static boolean quotaIsDefined(long quota) {
		return quota >= 0;
	}

	public static boolean usageIsDefined(long usage) {
		return usage >= 0;
	}
}
