package com.vs.ezlicmgrgui.models;

import javax.swing.table.DefaultTableModel;

/**
 * The products table: one column of product names, not editable.
 */
public class ProductsTableModel extends DefaultTableModel {
	public ProductsTableModel() {
		super(new Object[] { "Product" }, 0);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
