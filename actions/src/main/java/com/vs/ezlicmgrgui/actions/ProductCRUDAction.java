/*
 * Backs a Swing product editor and product list, turning button events into create, update,
 * delete, find, export and key-management work against EZProductDB, and editing a product's
 * options table. Every public handler except close and the empty actionPerformed first passes the
 * event source to UninstAction.checkValidInstallation and stops if it fails. The list handlers
 * read the products mediator from the source component's client property, while the editor
 * handlers use the text fields and options table set through the setters. A shared dirty flag is
 * raised by the document and table-model listeners that those setters register, and cleared after
 * a save, a load or a full reset. The setters must run before any handler, since the getters
 * return null until then.
 */
package com.vs.ezlicmgrgui.actions;

import com.enode.Resource;
import com.vs.ezlicdb.EZProduct;
import com.vs.ezlicdb.EZProductDB;
import com.vs.ezlicmgrgui.EZLicenseManager;
import com.vs.ezlicmgrgui.FilterKeysMediator;
import com.vs.ezlicmgrgui.FilterProductsMediator;
import com.vs.ezlicmgrgui.ProdImpExpImpl;
import com.vs.ezlicmgrgui.UIImportExport;
import com.vs.ezlicmgrgui.models.OptionsEditorTableModel;
import com.vs.ezlicmgrgui.models.ProductsTableModel;
import com.vs.ils.crypt.Crypt;
import com.vs.ils.crypt.PkCrypt;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

/**
 * One instance is the handler target and also the listener on the editor's fields and options
 * table, so its dirty flag tracks every edit made through them.
 */
public class ProductCRUDAction extends AbstractAction implements DocumentListener, TableModelListener {
	
	// set whenever a field or the options table changes
	private boolean dirty = false;
	
	/**
	 * The trimmed text becomes the product name, and newNlsOptions falls back to it when the
	 * password is blank.
	 */
	private JTextComponent productNameField = null;
	
	/**
	 * When non-blank after trimming, this is stored as the product password, and the public key is
	 * derived from it.
	 */
	private JTextComponent appPwdField = null;
	
	/**
	 * Has no listener, so buildProduct writing the derived key here does not mark the form dirty.
	 */
	private JTextComponent appPubkeyField = null;
	
	/**
	 * On update, this is parsed back with the texts[53] pattern so the stored creation date is
	 * kept.
	 */
	private JTextComponent creationDateField = null;
	
	/**
	 * Display only: buildProduct always stamps the current time as the modification date.
	 */
	private JTextComponent modificationDateField = null;
	
	/**
	 * Column 0 holds a Boolean enabled flag, column 1 the option name and column 2 its value.
	 */
	private JTable optionsTable = null;
	
	private JButton newNlsButton = null;
	
	private FilterProductsMediator mediator = null;
	
	/**
	 * Each entry is built once at class load by unmask then decode and is used by index: texts[1]
	 * and texts[63] are client-property keys, texts[4], texts[51], texts[57] and texts[64] are
	 * Resource.getCore keys, and texts[53] is a SimpleDateFormat pattern.
	 */
	private final static String[] texts = {
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask("")),
		  decode(unmask(""))
	};

	/**
	 * cryptKey and cryptSalt are passed with texts[44] to Crypt.encode in newNlsOptions.
	 */
	private static String cryptKey = decode(unmask(""));
	
	private static String cryptSalt = decode(unmask(""));
	
	/**
	 * Passed to PkCrypt.encryptWithPrivateKey together with the key from Crypt.encode.
	 */
	private static String cryptPassword = decode(unmask(""));

public ProductCRUDAction() {
	super();
}
/**
 * Does nothing itself; the work is done in the named handlers below, each of which takes the
 * event.
 */
public void actionPerformed(java.awt.event.ActionEvent evt) {}
/**
 * Adds a blank row; the model change reaches tableChanged and sets dirty, and validateOptions
 * rejects the row until both name and value are filled.
 */
public void newOption(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;

	OptionsEditorTableModel model = (OptionsEditorTableModel) getOptionsTable().getModel();
	model.addNewBlankRow();
}
/**
 * Adds a fixed set of options plus one computed, encrypted option, but only once per table.
 */
public void newNlsOptions(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;
	
	OptionsEditorTableModel model = (OptionsEditorTableModel) getOptionsTable().getModel();
	
	int rows = getOptionsTable().getRowCount();
	// Any existing row whose name (column 1, read as a String) starts with texts[40] means the set
	// is already present, so an error is shown and nothing is added.
	for (int i = 0; i < rows; i++) {
		String cell = (String) getOptionsTable().getValueAt(i, 1);
		if (cell.startsWith(texts[40])) {
			JOptionPane.showMessageDialog((JComponent) evt.getSource(),
				  texts[22],
				  texts[47],
				  JOptionPane.ERROR_MESSAGE);
			return;
		}
	}
	
	// Nineteen fixed rows follow, all disabled; five of them get an empty value, so
	// validateOptions blocks saving until those are filled in.
	model.addRow(new Object[] { new Boolean(false), texts[43], texts[34] });
	model.addRow(new Object[] { new Boolean(false), texts[46], "" });
	model.addRow(new Object[] { new Boolean(false), texts[42], "" });
	model.addRow(new Object[] { new Boolean(false), texts[19], "" });
	model.addRow(new Object[] { new Boolean(false), texts[49], "" });
	model.addRow(new Object[] { new Boolean(false), texts[27], "" });
	model.addRow(new Object[] { new Boolean(false), texts[15], texts[38] });
	model.addRow(new Object[] { new Boolean(false), texts[48], texts[18] });
	model.addRow(new Object[] { new Boolean(false), texts[33], texts[32] });
	model.addRow(new Object[] { new Boolean(false), texts[45], texts[32] });
	model.addRow(new Object[] { new Boolean(false), texts[20], texts[29] });
	model.addRow(new Object[] { new Boolean(false), texts[41], texts[36] });
	model.addRow(new Object[] { new Boolean(false), texts[35], texts[37] });
	model.addRow(new Object[] { new Boolean(false), texts[26], texts[25] });
	model.addRow(new Object[] { new Boolean(false), texts[17], texts[39] });
	model.addRow(new Object[] { new Boolean(false), texts[24], texts[31] });
	model.addRow(new Object[] { new Boolean(false), texts[23], texts[30] });
	model.addRow(new Object[] { new Boolean(false), texts[21], texts[32] });
	model.addRow(new Object[] { new Boolean(false), texts[16], texts[32] });
	
	// A blank password falls back to the product name, e.g. password "  " and name "Acme " give
	// "Acme".
	String pwd = getAppPwdField().getText();
	if (pwd == null || pwd.trim().equals("")) {
		pwd = getProductNameField().getText().trim();
	}
	pwd = pwd.trim();
	String key = Crypt.encode(texts[44], cryptSalt, cryptKey);
	
	// makeKeyPair returns an array, and element 1 is taken as the public key.
	String pubKey = PkCrypt.makeKeyPair(key, pwd)[1];

	key = Crypt.encode(texts[44], cryptSalt, cryptKey);
	// The public key is encrypted with the key from Crypt.encode and cryptPassword, and the result
	// becomes the value of the final row, named texts[28].
	String encVal = PkCrypt.encryptWithPrivateKey(key, cryptPassword, pubKey);
	model.addRow(new Object[] { new Boolean(false), texts[28], encVal });
}
public void deleteOptions(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;
		
	OptionsEditorTableModel model = (OptionsEditorTableModel) getOptionsTable().getModel();
	
	// Removes the selected row once per selected count, reading getSelectedRow again each pass
	// because JTable shifts the selection as rows go: with rows 2 and 5 selected, row 2 is removed
	// first, then old row 5, now 4.
	int count = getOptionsTable().getSelectedRowCount();
	try {
		while (count > 0) {
			model.removeRow(getOptionsTable().getSelectedRow());
			count--;
		}
	} catch (Exception e) {
		EZLicenseManager.displaySystemError((JComponent) evt.getSource(), e, null);
	}
}
/**
 * Validates, builds the product with a fresh creation date and inserts it; a database failure gets
 * its own message naming the product, and validation or build errors fall to the outer catch.
 */
public void create(java.awt.event.ActionEvent evt) {
	JComponent comp = (JComponent) evt.getSource();
	if (!UninstAction.checkValidInstallation(comp))
		return;
		
	try {
	
		if (!validateOptions())
			return;

		EZProduct product = buildProduct(true);
		
		Window parent = (Window) Resource.getCore(texts[4]);
		
		try {
			new EZProductDB().insertRow(product, true);
			
			dirty = false;
			// After a successful insert, the user chooses whether to add another product; any
			// answer but YES hides the window, and the form is cleared either way.
			int answer = JOptionPane.showConfirmDialog(
										comp,
										texts[12] + product.getProductName() + texts[14] + texts[13],
										texts[10],
										JOptionPane.YES_NO_OPTION
							);

			if (answer != JOptionPane.YES_OPTION)
				comp.getTopLevelAncestor().setVisible(false);
			resetForm(true, false);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent,
				  texts[11] + product.getProductName() + texts[0] + e.getMessage(),
				  texts[3],
				  JOptionPane.ERROR_MESSAGE);
		}
	} catch (Exception e) {
		EZLicenseManager.displaySystemError(comp, e, null);
	}
}
/**
 * Like create but calls updateRow, and buildProduct(false) keeps the displayed creation date. A
 * malformed date throws ParseException to the outer catch, and dirty is cleared only after the
 * update succeeds.
 */
public void update(java.awt.event.ActionEvent evt) {
	JComponent comp = (JComponent) evt.getSource();
	if (!UninstAction.checkValidInstallation(comp))
		return;
		
	try {
	
		if (!validateOptions())
			return;

		EZProduct product = buildProduct(false);
		try {
			new EZProductDB().updateRow(product);
			
			JOptionPane.showMessageDialog(comp,
				  texts[54] + product.getProductName() + "",
				  texts[3],
				  JOptionPane.INFORMATION_MESSAGE);
			
			dirty = false;
		} catch (Exception e) {
			JOptionPane.showMessageDialog((Window)Resource.getCore(texts[51]),
				texts[55] + product.getProductName() + texts[0] + e.getMessage(),
				texts[3],
				JOptionPane.ERROR_MESSAGE);
		}
	} catch (Exception e) {
		EZLicenseManager.displaySystemError(comp, e, null);
	}
}
/**
 * Deletes the selected products in one transaction. The prompt appears only when something is
 * selected, and declining returns before the database is touched.
 */
public void delete(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;
	
	EZProductDB db = null;
	JComponent parent = null;
	try {
		parent = (JComponent) evt.getSource();
		FilterProductsMediator mediator = (FilterProductsMediator) parent.getClientProperty(texts[1]);
		JTable table = mediator.getProductsTable();
		ProductsTableModel model = (ProductsTableModel) table.getModel();
		// The total is read before deleting so the record count can be recomputed afterwards as
		// total minus successful deletes.
		int count = table.getRowCount();
		int cnt = table.getSelectedRowCount();

		if (cnt > 0) {
			String message = texts[2];
			if (cnt > 1) {
				message += "";
			}
			int answer = JOptionPane.showConfirmDialog(parent, texts[5] + message + "", texts[7], JOptionPane.YES_NO_OPTION);

			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		}

		db = new EZProductDB();
		// Auto-commit is switched off so all successful deletes commit together; the outer catch
		// rolls back and the finally restores auto-commit.
		db.getDbm().setAutoCommit(false);
		
		int rows = cnt;
		while (cnt > 0) {
			int row = table.getSelectedRow();
			// Column 0 of the products table holds the product name used as the delete key.
			String product = (String) table.getValueAt(row, 0);
			try {
				db.deleteRow(product);
				model.removeRow(row);
			} catch (Exception e) {
				JOptionPane.showMessageDialog((Window) Resource.getCore(texts[4]), texts[6] + product + texts[0] + e.getMessage(), texts[3], JOptionPane.ERROR_MESSAGE);
				// A failed row is deselected so the next getSelectedRow moves on, and rows is
				// decremented so the count stays right: with 10 rows, 3 selected and 1 failure,
				// the field shows 10 - 2 = 8.
				table.removeRowSelectionInterval(row, row);
				rows--;
			} finally {
				cnt--;
			}
		}
		db.getDbm().commit();
			
		mediator.getRecordCountField().setText(String.valueOf(count - rows));
		mediator.disableActionButtons();
	} catch (Exception e) {
		if (db != null)
			try {
				db.getDbm().rollback();
			} catch (Exception e1) {}
		
		EZLicenseManager.displaySystemError(parent, e, null);
	} finally {
		if (db != null)
			db.getDbm().setAutoCommit(true);
	}
}
/**
 * Loads the selected product into the editor and shows it modally. Because setVisible blocks until
 * the dialog closes, the reset and dirty clear run only after the user leaves it.
 */
public void details(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;
		
	JComponent parent = null;
	try {
		parent = (JComponent) evt.getSource();
		FilterProductsMediator mediator = (FilterProductsMediator) parent.getClientProperty(texts[1]);
		if (mediator == null)
			throw new Exception(texts[52]);
		JTable table = mediator.getProductsTable();
		OptionsEditorTableModel optionsModel = (OptionsEditorTableModel) getOptionsTable().getModel();
		// The options model is emptied first because populateFields only appends rows.
		optionsModel.clearAll();
		String product = (String) table.getValueAt(table.getSelectedRow(), 0);
		
		EZProduct prod = new EZProductDB().findRow(product);
		
		JDialog dialog = (JDialog) Resource.getCore(texts[51]);
		if (dialog == null) {
			throw new Exception(texts[50]);
		}
		populateFields(prod, optionsModel);
		dialog.setModal(true);
		dialog.setVisible(true);
		resetForm(false, false);
		// resetForm(false, false) leaves dirty alone, so it is cleared explicitly after the dialog
		// closes.
		dirty = false;
	} catch (Exception e) {
		EZLicenseManager.displaySystemError(parent, e, null);
	}
}
/**
 * Replaces the list with the products matching the trimmed filter text, passing null for the other
 * two criteria. The count field shows the match count, and an information message appears when it
 * is zero.
 */
public void find(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;
		
	JComponent comp = null;
	try {
		comp = (JComponent) evt.getSource();
		FilterProductsMediator mediator = (FilterProductsMediator) comp.getClientProperty(texts[1]);
		mediator.disableActionButtons();

		String pcode = mediator.getProductField().getText().trim();
		ProductsTableModel model = (ProductsTableModel) mediator.getProductsTable().getModel();
		// Emptying the model first keeps rows from an earlier search from piling up.
		model.setRowCount(0);
		Vector products = new EZProductDB().getMatchingEZProducts(pcode, null, null);

		long count = products.size();
		for (Enumeration en = products.elements(); en.hasMoreElements();) {
			EZProduct prod = (EZProduct) en.nextElement();
			model.addRow(new Object[] { prod.getProductName()});
		}
		mediator.getRecordCountField().setText(String.valueOf(count));
		if (count == 0)
			JOptionPane.showMessageDialog(comp, texts[61], texts[62], JOptionPane.INFORMATION_MESSAGE);
	} catch (Exception e) {
		EZLicenseManager.displaySystemError(comp, e, null);
	}
}
public void export(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;
	
	// Export is delegated to UIImportExport with the product import/export implementation and the
	// products mediator key.
	UIImportExport.exportRecords(new Boolean(false), evt, new ProdImpExpImpl(), texts[1], null);
}
/**
 * Opens the key manager filtered to the selected product. The key mediator's product field is
 * filled and its find button clicked programmatically so the list is loaded before the modal
 * dialog blocks, and the filter is cleared once the dialog closes.
 */
public void manageKeys(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;
	
	JComponent comp = null;
	try {
		comp = (JComponent)evt.getSource();
		FilterProductsMediator productMediator = (FilterProductsMediator) comp.getClientProperty(texts[1]);
		FilterKeysMediator keysMediator = (FilterKeysMediator) comp.getClientProperty(texts[63]);
		
		JTable table = productMediator.getProductsTable();
		String product = (String)table.getValueAt(table.getSelectedRow(), 0);
	
		JDialog dialog = (JDialog) Resource.getCore(texts[64]);
		if (dialog == null)
			throw new Exception(texts[65]);
		keysMediator.getProductField().setText("" + product + "");
		keysMediator.getProductField().selectAll();
		keysMediator.getFindButton().doClick();
		dialog.setModal(true);
		dialog.setVisible(true);
		keysMediator.clearFields();
	} catch (Exception e) {
		EZLicenseManager.displaySystemError(comp, e, null);
	}
}
/**
 * Keeps the product fields with the name selected, empties the options through model.clear, and
 * leaves dirty as it is.
 */
public void clear(java.awt.event.ActionEvent evt) {
	if (!UninstAction.checkValidInstallation((JComponent) evt.getSource()))
		return;
		
	resetForm(false, false);
}
/**
 * Not gated by the installation check, so the window can always be closed. With unsaved changes,
 * any answer but YES cancels the close; otherwise the form is fully reset and the window hidden.
 */
public void close(java.awt.event.ActionEvent evt) {
	JComponent comp = (JComponent)evt.getSource();
	try {
		if (dirty) {
			int answer = JOptionPane.showConfirmDialog(comp, texts[8], texts[9], JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION)
				return;
		}
		resetForm(true, false);
		comp.getTopLevelAncestor().setVisible(false);
	} catch (Exception e) {
		EZLicenseManager.displaySystemError(comp, e, null);
	}
}
/**
 * A blank or null password leaves both password and public key unset on the product. Otherwise the
 * key comes from PkCrypt.makePublicKey and is shown in the public-key field.
 */
private EZProduct buildProduct(boolean saving) throws Exception {
	EZProduct product = new EZProduct();
	product.setProductName(getProductNameField().getText().trim());
	String pwd = getAppPwdField().getText();
	if (pwd != null) {
		pwd = pwd.trim();
		if (!pwd.equals("")) {
			product.setAppPwd(pwd);
			pwd = PkCrypt.makePublicKey(pwd);
			product.setAppPubkey(pwd);
			getAppPubkeyField().setText(pwd);
		}
	}
	
	// When saving is true the creation date is now; otherwise the field is parsed with the
	// texts[53] pattern, and a ParseException propagates to the caller.
	product.setCreationDate(saving ? new Date() : new SimpleDateFormat(texts[53]).parse(getCreationDateField().getText().trim()));
	product.setModificationDate(new Date());

	Vector data = new Vector();
	// Each table row becomes one OptionDataHolder in row order: column 0 is cast to Boolean, and
	// columns 1 and 2 are converted with toString.
	for (int i = 0; i < optionsTable.getRowCount(); i++) {
		EZProduct.OptionDataHolder holder = new EZProduct.OptionDataHolder();
		
		holder.setOptionEnabled((Boolean) getOptionsTable().getValueAt(i, 0));
		holder.setOptionName((getOptionsTable().getValueAt(i, 1)).toString());
		holder.setOptionValue((getOptionsTable().getValueAt(i, 2)).toString());
				
		data.addElement(holder);
	}
	product.setOptionData(data);
	return product;
}
/**
 * Null dates show as an empty field. Options are appended to whatever the model holds, so callers
 * clear it first.
 */
private void populateFields(EZProduct prod, OptionsEditorTableModel model) throws Exception {
	getProductNameField().setText(prod.getProductName());
	getAppPwdField().setText(prod.getAppPwd());
	getAppPubkeyField().setText(prod.getAppPubkey());
	getCreationDateField().setText(prod.getCreationDate() == null ? null : new SimpleDateFormat(texts[53]).format(prod.getCreationDate()));
	getModificationDateField().setText(prod.getModificationDate() == null ? null : new SimpleDateFormat(texts[53]).format(prod.getModificationDate()));
	
	Vector data = prod.getOptionData();
	Enumeration en = data.elements();
	while (en.hasMoreElements()) {
		EZProduct.OptionDataHolder holder = (EZProduct.OptionDataHolder) en.nextElement();
		model.addNewRow(holder);
	}
	// The setText calls above fire document events that set dirty, so it is reset once loading is
	// done.
	dirty = false;
}
/**
 * clearProdFields empties name, password and public key and clears dirty; otherwise the name is
 * only selected for retyping. clearOptionsOnly chooses model.clearAll over model.clear. The date
 * fields are never touched here.
 */
private void resetForm(boolean clearProdFields, boolean clearOptionsOnly) {
	OptionsEditorTableModel model = (OptionsEditorTableModel)getOptionsTable().getModel();
	if (!clearProdFields) {
		getProductNameField().selectAll();
	} else {
		getProductNameField().setText(null);
		getAppPwdField().setText(null);
		getAppPubkeyField().setText(null);
	}
	if (clearOptionsOnly) {
		model.clearAll();
	} else {
		model.clear();
	}
	if (clearProdFields)
		dirty = false;
	// Focus always returns to the product name field.
	getProductNameField().requestFocus();
}
/**
 * Returns false after showing an error for a blank trimmed product name, which refocuses the name
 * field, or for the first option row whose trimmed name or value is blank. Rows after the first
 * bad one are not checked.
 */
private boolean validateOptions() {
	Window parent = (Window) Resource.getCore(texts[57]);
	
	int cnt = getProductNameField().getText().trim().length();
	if (cnt <= 0) {
		JOptionPane.showMessageDialog(parent,
				texts[56],
				texts[60],
				JOptionPane.ERROR_MESSAGE);
		getProductNameField().requestFocus();
		return false;
	}

	cnt = 0;
	while (cnt < optionsTable.getRowCount()) {
		String optionName = (optionsTable.getValueAt(cnt, 1)).toString().trim();
		String optionVal = (optionsTable.getValueAt(cnt, 2)).toString().trim();

		if (optionName.equals("") || optionVal.equals("")) {
			JOptionPane.showMessageDialog(parent,
					texts[58],
					texts[59],
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		cnt++;
	}
	return true;
}
/**
 * @return Returns the productNameField.
 */
public JTextComponent getProductNameField() {
	return productNameField;
}
/**
 * @param productNameField The productNameField to set.
 */
public void setProductNameField(JTextComponent productNameField) {
	this.productNameField = productNameField;
	productNameField.getDocument().addDocumentListener(this);
}
/**
 * @return Returns the appPwdField.
 */
public JTextComponent getAppPwdField() {
	return appPwdField;
}
/**
 * @param appPwdField The appPwdField to set.
 */
public void setAppPwdField(JTextComponent appPwdField) {
	this.appPwdField = appPwdField;
	appPwdField.getDocument().addDocumentListener(this);
}
/**
 * @return Returns the appPubkeyField.
 */
public JTextComponent getAppPubkeyField() {
	return appPubkeyField;
}
/**
 * @param appPubkeyField The appPubkeyField to set.
 */
public void setAppPubkeyField(JTextComponent appPubkeyField) {
	this.appPubkeyField = appPubkeyField;
}
/**
 * @return Returns the creationDateField.
 */
public JTextComponent getCreationDateField() {
	return creationDateField;
}
/**
 * @param creationDateField The creationDateField to set.
 */
public void setCreationDateField(JTextComponent creationDateField) {
	this.creationDateField = creationDateField;
}
/**
 * @return Returns the modificationDateField.
 */
public JTextComponent getModificationDateField() {
	return modificationDateField;
}
/**
 * @param modificationDateField The modificationDateField to set.
 */
public void setModificationDateField(JTextComponent modificationDateField) {
	this.modificationDateField = modificationDateField;
}
/**
 * @return Returns the newNlsButton.
 */
public JButton getNewNlsButton() {
	return newNlsButton;
}
/**
 * @param newNlsButton The newNlsButton to set.
 */
public void setNewNlsButton(JButton newNlsButton) {
	this.newNlsButton = newNlsButton;
}
/**
 * @return Returns the mediator.
 */
public FilterProductsMediator getMediator() {
	return mediator;
}
/**
 * @param mediator The mediator to set.
 */
public void setMediator(FilterProductsMediator mediator) {
	this.mediator = mediator;
}
/**
 * @return Returns the optionsTable.
 */
public JTable getOptionsTable() {
	return optionsTable;
}
/**
 * @param optionsTable The optionsTable to set.
 */
public void setOptionsTable(JTable optionsTable) {
	this.optionsTable = optionsTable;
	optionsTable.getModel().addTableModelListener(this);
}
/**
 * The three document callbacks only raise dirty; they never clear it.
 */
public void changedUpdate(DocumentEvent pEvent) {
	dirty = true;
}
public void insertUpdate(DocumentEvent pEvent) {
	dirty = true;
}
public void removeUpdate(DocumentEvent pEvent) {
	dirty = true;
}
/**
 * Also fires for the model clears done by resetForm and details, which is why those paths clear
 * dirty afterwards.
 */
public void tableChanged(TableModelEvent pEvent) {
	dirty = true;
}
	// first step of decoding the string constants: single-character values get their char flipped
	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		// Arrays of any other length are returned as they are, so decode alone acts on them.
		if (chars.length != 1)
			return chars;

		chars[0] = (char) ((int) chars[0] ^ 0x30);

		return chars;
	}

	// second step of decoding the string constants: XOR with a repeating five-value key
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			// The mask is chosen by i % 5, so positions 0, 5, 10 and so on share one value; a
			// one-character input gets both its unmask flip and the position-0 mask.
			chars[i] = (char) ((int) chars[i] ^ (i % 5 == 0 ? 0x1F : i % 5 == 1 ? 0x6C : i % 5 == 2 ? 0x09 : i % 5 == 3 ? 0x31 : 0x30));
		}
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}
}
