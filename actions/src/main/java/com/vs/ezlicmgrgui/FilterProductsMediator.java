/*
 * Holds the Products window's filter field, table and record count field for the code that
 * receives the mediator, and keeps the row buttons in step with the table selection. The selection
 * listener only ever enables the buttons; disabling them is left to disableActionButtons.
 */
package com.vs.ezlicmgrgui;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Joins the Products window's filter field, table, record count and row
 * buttons; selecting a row enables the row buttons.
 */
public class FilterProductsMediator {
	private final JTextComponent productField;
	private final JTable productsTable;
	private final JTextComponent recordCountField;
	private final JButton[] rowButtons;

	public FilterProductsMediator(JTextComponent productField, JTable productsTable,
			JTextComponent recordCountField, JButton... rowButtons) {
		this.productField = productField;
		this.productsTable = productsTable;
		this.recordCountField = recordCountField;
		this.rowButtons = rowButtons;
		// Fires on every selection change, including while the selection is still adjusting; when
		// no rows are selected, the buttons stay as they are.
		productsTable.getSelectionModel().addListSelectionListener(e -> {
			if (productsTable.getSelectedRowCount() > 0)
				setActionButtonsEnabled(true);
		});
	}

	public JTextComponent getProductField() {
		return productField;
	}

	public JTable getProductsTable() {
		return productsTable;
	}

	public JTextComponent getRecordCountField() {
		return recordCountField;
	}

	public void disableActionButtons() {
		setActionButtonsEnabled(false);
	}

	/**
	 * An empty rowButtons array, from a constructor call with no buttons, makes this do nothing.
	 */
	private void setActionButtonsEnabled(boolean enabled) {
		for (JButton button : rowButtons)
			button.setEnabled(enabled);
	}
}
