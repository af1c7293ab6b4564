package com.vs.ezlicmgrgui.models;

import com.vs.ezlicdb.EZProduct;

import javax.swing.table.DefaultTableModel;

/**
 * The product options table: enabled flag, name and value of each option.
 */
public class OptionsEditorTableModel extends DefaultTableModel {
	public OptionsEditorTableModel() {
		super(new Object[] { "Enabled", "Name", "Value" }, 0);
	}

	public Class getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	public void addNewBlankRow() {
		addRow(new Object[] { Boolean.FALSE, "", "" });
	}

	public void addNewRow(EZProduct.OptionDataHolder holder) {
		addRow(new Object[] { Boolean.valueOf(holder.getOptionEnabled()), holder.getOptionName(), holder.getOptionValue() });
	}

	/** Removes every row. */
	public void clearAll() {
		setRowCount(0);
	}

	/** Keeps the rows' names and empties their flags and values. */
	public void clear() {
		for (int i = 0; i < getRowCount(); i++) {
			setValueAt(Boolean.FALSE, i, 0);
			setValueAt("", i, 2);
		}
	}
}
