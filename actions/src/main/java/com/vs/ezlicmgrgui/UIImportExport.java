package com.vs.ezlicmgrgui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTable;

/**
 * Writes the records a window lists to a file, one line each.
 */
public class UIImportExport {
	/**
	 * @param selectedOnly only the selected rows of the table
	 * @param mediatorKey  client property under which the pressed button holds its mediator
	 * @param file         the file to write; null to let the user pick it
	 */
	public static void exportRecords(Boolean selectedOnly, ActionEvent evt, ProdImpExpImpl impl,
			String mediatorKey, File file) {
		JComponent comp = (JComponent) evt.getSource();
		try {
			JTable table = ((FilterProductsMediator) comp.getClientProperty(mediatorKey)).getProductsTable();
			if (file == null) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showSaveDialog(comp) != JFileChooser.APPROVE_OPTION)
					return;
				file = chooser.getSelectedFile();
			}
			try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
				for (int row = 0; row < table.getRowCount(); row++) {
					if (!selectedOnly.booleanValue() || table.isRowSelected(row))
						out.println(impl.exportRecord((String) table.getValueAt(row, 0)));
				}
			}
		} catch (Exception e) {
			EZLicenseManager.displaySystemError(comp, e, null);
		}
	}
}
