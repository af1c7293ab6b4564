package com.vs.ezlicmgrgui;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

/**
 * Joins the licence keys window's product filter field and its Find button.
 */
public class FilterKeysMediator {
	private final JTextComponent productField;
	private final JButton findButton;

	public FilterKeysMediator(JTextComponent productField, JButton findButton) {
		this.productField = productField;
		this.findButton = findButton;
	}

	public JTextComponent getProductField() {
		return productField;
	}

	public JButton getFindButton() {
		return findButton;
	}

	public void clearFields() {
		productField.setText(null);
	}
}
