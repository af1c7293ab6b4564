/*
 * Builds one tab-separated export line for a product looked up by name in the product database;
 * UIImportExport writes one such line for each row it exports.
 */
package com.vs.ezlicmgrgui;

import com.vs.ezlicdb.EZProduct;
import com.vs.ezlicdb.EZProductDB;

import java.util.Date;
import java.util.Enumeration;

/**
 * Makes a product's export line: name, creation and modification dates,
 * public key and each option as name=value, separated by tabs.
 */
public class ProdImpExpImpl {
	public String exportRecord(String productName) throws Exception {
		EZProduct product = new EZProductDB().findRow(productName);
		// A product that is not found ends the export with an exception rather than an empty line.
		if (product == null)
			throw new Exception("No product " + productName);
		StringBuilder line = new StringBuilder(product.getProductName())
				.append('\t').append(format(product.getCreationDate()))
				.append('\t').append(format(product.getModificationDate()))
				.append('\t').append(product.getAppPubkey() == null ? "" : product.getAppPubkey());
		// A null option collection leaves only the four fixed fields. For example, product Editor
		// with option edition=gold gives Editor, the creation date, the modification date, the key
		// and edition=gold, joined by tabs.
		if (product.getOptionData() != null) {
			for (Enumeration en = product.getOptionData().elements(); en.hasMoreElements();) {
				EZProduct.OptionDataHolder holder = (EZProduct.OptionDataHolder) en.nextElement();
				line.append('\t').append(holder.getOptionName()).append('=').append(holder.getOptionValue());
			}
		}
		return line.toString();
	}

	private static String format(Date date) {
		// Dates are written as UTC ISO-8601 instants, and a null date becomes an empty field, so
		// the fixed columns keep their places.
		return date == null ? "" : date.toInstant().toString();
	}
}
