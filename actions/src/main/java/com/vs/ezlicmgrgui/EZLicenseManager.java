/*
 * Starts the licence manager GUI and builds its two windows. The first is the Products window,
 * with a filter field, a read-only table and buttons that act on rows; the second is a modal
 * product dialog with fields and an options table. Every button except New passes its event to one
 * ProductCRUDAction. That action is given the dialog's fields, options table and NLS button
 * through setters, and the FilterProductsMediator that ties the Products window's filter, table,
 * count and row buttons together. buildWindows must run on the event thread before the frame is
 * shown; main does this through invokeLater after creating the product database.
 */
package com.vs.ezlicmgrgui;

import com.enode.Resource;
import com.vs.ezlicdb.EZProductDB;
import com.vs.ezlicmgrgui.actions.ProductCRUDAction;
import com.vs.ezlicmgrgui.models.OptionsEditorTableModel;
import com.vs.ezlicmgrgui.models.ProductsTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The licence manager: its start, the Products window and the product dialog,
 * whose buttons call ProductCRUDAction.
 */
public class EZLicenseManager {
	/**
	 * A single action instance handles the buttons of both windows, and buildWindows hands it the
	 * dialog components through its setters.
	 */
	final ProductCRUDAction action = new ProductCRUDAction();

	final JFrame productsFrame = new JFrame("Products");
	final JTextField productField = new JTextField(20);
	final JTable productsTable = new JTable(new ProductsTableModel());
	final JTextField recordCountField = new JTextField(6);
	JButton findButton, newButton, detailsButton, deleteButton, exportButton, manageKeysButton, closeButton;

	/**
	 * Modal and owned by the Products frame, so setVisible(true) blocks until the dialog closes,
	 * and disposing the frame disposes the dialog with it.
	 */
	final JDialog productDialog = new JDialog(productsFrame, "Product", true);
	final JTextField productNameField = new JTextField(30);
	final JTextField appPwdField = new JTextField(30);
	final JTextField appPubkeyField = new JTextField(30);
	final JTextField creationDateField = new JTextField(30);
	final JTextField modificationDateField = new JTextField(30);
	/**
	 * The options model declares its first column Boolean, so JTable shows it as a check box;
	 * showEmptyProduct empties this table through clearAll.
	 */
	final JTable optionsTable = new JTable(new OptionsEditorTableModel());
	JButton newOptionButton, newNlsButton, deleteOptionsButton, createButton, updateButton, clearButton, dialogCloseButton;

	/**
	 * Creates the product database object once before any window exists, then builds and shows the
	 * Products window on the event dispatch thread, as Swing requires.
	 */
	public static void main(String[] args) {
		new EZProductDB(null, true);
		SwingUtilities.invokeLater(() -> new EZLicenseManager().buildWindows().setVisible(true));
	}

	/**
	 * Shows the exception's toString, which is its class name and message; a null title falls back
	 * to Error, and a null exception prints as null.
	 */
	public static void displaySystemError(JComponent comp, Exception e, String title) {
		JOptionPane.showMessageDialog(comp, String.valueOf(e), title == null ? "Error" : title, JOptionPane.ERROR_MESSAGE);
	}

	/** Builds the Products window, which it gives back, and the product dialog. */
	JFrame buildWindows() {
		JPanel filter = new JPanel();
		filter.add(new JLabel("Product"));
		filter.add(productField);
		findButton = button(filter, "Find", action::find);

		JPanel buttons = new JPanel();
		buttons.add(new JLabel("Records"));
		recordCountField.setEditable(false);
		buttons.add(recordCountField);
		// New is the only button handled here rather than by the action: it empties the dialog and
		// shows it.
		newButton = button(buttons, "New", e -> showEmptyProduct());
		detailsButton = button(buttons, "Details", action::details);
		deleteButton = button(buttons, "Delete", action::delete);
		exportButton = button(buttons, "Export", action::export);
		manageKeysButton = button(buttons, "Manage Keys", action::manageKeys);
		closeButton = button(buttons, "Close", action::close);

		// Only Details, Delete and Manage Keys become row buttons; they start disabled, and the
		// mediator's selection listener enables them once a row is selected, while Find, Export
		// and Close stay enabled throughout.
		FilterProductsMediator mediator = new FilterProductsMediator(productField, productsTable, recordCountField,
				detailsButton, deleteButton, manageKeysButton);
		mediator.disableActionButtons();
		action.setMediator(mediator);
		// ProductCRUDAction reads the mediator under a hidden name that is blank in this source
		for (JButton b : new JButton[] { findButton, detailsButton, deleteButton, exportButton, manageKeysButton })
			b.putClientProperty("", mediator);

		productsFrame.add(filter, BorderLayout.NORTH);
		productsFrame.add(new JScrollPane(productsTable), BorderLayout.CENTER);
		productsFrame.add(buttons, BorderLayout.SOUTH);
		productsFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Disposing on hide frees the frame however it is hidden, including setVisible(false)
		// called from an action, not only through the window's close box.
		productsFrame.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				productsFrame.dispose();
			}
		});
		productsFrame.pack();

		// Zero rows and two columns let each label sit beside its field, with as many rows as
		// fields are added.
		JPanel fields = new JPanel(new GridLayout(0, 2));
		field(fields, "Product name", productNameField, true);
		field(fields, "Application password", appPwdField, true);
		// The public key and both dates are read-only; the user types only the name and the
		// password.
		field(fields, "Application public key", appPubkeyField, false);
		field(fields, "Creation date", creationDateField, false);
		field(fields, "Modification date", modificationDateField, false);

		// Four columns place the seven buttons in two rows.
		JPanel dialogButtons = new JPanel(new GridLayout(0, 4));
		newOptionButton = button(dialogButtons, "New Option", action::newOption);
		newNlsButton = button(dialogButtons, "New NLS Options", action::newNlsOptions);
		deleteOptionsButton = button(dialogButtons, "Delete Options", action::deleteOptions);
		createButton = button(dialogButtons, "Create", action::create);
		updateButton = button(dialogButtons, "Update", action::update);
		clearButton = button(dialogButtons, "Clear", action::clear);
		dialogCloseButton = button(dialogButtons, "Close", action::close);

		action.setProductNameField(productNameField);
		action.setAppPwdField(appPwdField);
		action.setAppPubkeyField(appPubkeyField);
		action.setCreationDateField(creationDateField);
		action.setModificationDateField(modificationDateField);
		action.setOptionsTable(optionsTable);
		action.setNewNlsButton(newNlsButton);

		productDialog.add(fields, BorderLayout.NORTH);
		productDialog.add(new JScrollPane(optionsTable), BorderLayout.CENTER);
		productDialog.add(dialogButtons, BorderLayout.SOUTH);
		productDialog.pack();
		// ProductCRUDAction reads the product dialog under a hidden name that is blank in this source
		Resource.putCore("", productDialog);
		return productsFrame;
	}

	/**
	 * Blanks every field and removes all option rows, then centres the dialog on the Products
	 * frame; because the dialog is modal, setVisible returns only after it is closed.
	 */
	private void showEmptyProduct() {
		for (JTextField f : new JTextField[] { productNameField, appPwdField, appPubkeyField, creationDateField, modificationDateField })
			f.setText(null);
		((OptionsEditorTableModel) optionsTable.getModel()).clearAll();
		productDialog.setLocationRelativeTo(productsFrame);
		productDialog.setVisible(true);
	}

	/**
	 * Creates the button, registers the listener, adds the button to the panel and returns it so
	 * the caller can keep it in a field.
	 */
	private static JButton button(Container panel, String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
		return button;
	}

	/**
	 * Adds the label before the field, so in a two-column grid each label sits left of its field.
	 */
	private static void field(Container panel, String label, JTextField field, boolean editable) {
		field.setEditable(editable);
		panel.add(new JLabel(label));
		panel.add(field);
	}
}
