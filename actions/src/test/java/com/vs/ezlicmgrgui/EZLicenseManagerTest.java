/*
 * Drives the licence manager's windows end to end. Before each test it points the ezlic.db system
 * property at a fresh temporary folder, then builds and shows the windows. Buttons are pressed on
 * the event thread while the test thread waits on latches, because modal dialogs such as
 * JOptionPane questions and the file chooser block inside doClick until the test answers them from
 * outside. Helpers find shown windows by component type, answer their dialogs and poll for
 * conditions with a bounded wait.
 */
package com.vs.ezlicmgrgui;

import static org.junit.Assert.*;

import com.vs.ezlicdb.EZProduct;
import com.vs.ezlicdb.EZProductDB;
import com.vs.ezlicmgrgui.actions.UninstAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EZLicenseManagerTest {
	private File dir;
	private EZLicenseManager m;

	@Before
	public void build() throws Exception {
		dir = Files.createTempDirectory("ezlicdb").toFile();
		System.setProperty("ezlic.db", dir.getPath());
		SwingUtilities.invokeAndWait(() -> {
			m = new EZLicenseManager();
			m.buildWindows().setVisible(true);
		});
	}

	@After
	public void dispose() throws Exception {
		// Disposing the frame also disposes the product dialog it owns.
		SwingUtilities.invokeAndWait(() -> m.productsFrame.dispose());
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Presses the button on the event thread; the latch opens when its action has ended. */
	static CountDownLatch press(JButton button) {
		// doClick runs the action synchronously on the event thread, so when the action opens a
		// modal dialog the latch stays shut until that dialog is answered.
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			button.doClick(0);
			done.countDown();
		});
		return done;
	}

	static void await(CountDownLatch done) throws Exception {
		// Ten seconds bounds each wait, so a dialog left unanswered fails the test instead of
		// hanging it.
		assertTrue("action did not end", done.await(10, TimeUnit.SECONDS));
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds, then checks once more so that a late
		// success still passes.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue("waited in vain", condition.getAsBoolean());
	}

	/**
	 * Depth-first search that returns the component itself if it matches, otherwise the first
	 * match among its descendants, or null.
	 */
	static <T extends Component> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits for a shown window holding a component of the type. */
	static <T extends Component> T shown(Class<T> type) throws Exception {
		// A one-element array lets the lambda pass out the component it found, since captured
		// locals must be effectively final.
		Object[] found = { null };
		waitFor(() -> {
			// Only showing windows count, so a hidden dialog from an earlier step is not matched.
			for (Window w : Window.getWindows())
				if (w.isShowing() && (found[0] = find(w, type)) != null)
					return true;
			return false;
		});
		return type.cast(found[0]);
	}

	/** Answers the dialog that shows, and waits for it to go. */
	static void answer(int option) throws Exception {
		JOptionPane pane = shown(JOptionPane.class);
		Window window = SwingUtilities.getWindowAncestor(pane);
		// Setting the pane's value on the event thread closes a dialog opened by JOptionPane's
		// show methods, which then return that value.
		SwingUtilities.invokeLater(() -> pane.setValue(option));
		// Waiting until the window is gone keeps the next answer from finding this same pane.
		waitFor(() -> !window.isShowing());
	}

	static EZProduct product(String name, String optionName, String optionValue) {
		EZProduct p = new EZProduct();
		p.setProductName(name);
		p.setCreationDate(new Date());
		EZProduct.OptionDataHolder option = new EZProduct.OptionDataHolder();
		option.setOptionName(optionName);
		option.setOptionValue(optionValue);
		p.setOptionData(new Vector(List.of(option)));
		return p;
	}

	/**
	 * Stores each product directly in the database, without the dialog, with one option named
	 * edition whose value is the name followed by gold.
	 */
	private void store(String... names) throws Exception {
		for (String name : names)
			new EZProductDB().insertRow(product(name, "edition", name + " gold"), false);
	}

	private void find(String filter) throws Exception {
		// The filter is typed on the event thread before Find is pressed.
		edt(() -> m.productField.setText(filter));
		await(press(m.findButton));
	}

	private Object[] listed() {
		Object[] names = new Object[m.productsTable.getRowCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = m.productsTable.getValueAt(i, 0);
		return names;
	}

	private void option(String name, String value) throws Exception {
		await(press(m.newOptionButton));
		// The row New Option added is taken to be the last one.
		int row = m.optionsTable.getRowCount() - 1;
		edt(() -> {
			m.optionsTable.setValueAt(name, row, 1);
			m.optionsTable.setValueAt(value, row, 2);
		});
	}

	@Test
	public void findListsTheMatchingProductsAndTheirCount() throws Exception {
		// The test expects the filter edit to match Editor and Editor Pro but not Viewer, and the
		// count field to read 2.
		store("Editor", "Editor Pro", "Viewer");
		find("edit");
		assertArrayEquals(new Object[] { "Editor", "Editor Pro" }, listed());
		assertEquals("2", m.recordCountField.getText());
		edt(() -> m.productField.setText("zzz"));
		// A filter with no match brings up a message that must be answered before Find's action
		// ends; afterwards the table and the count are expected to be empty.
		CountDownLatch done = press(m.findButton);
		answer(JOptionPane.OK_OPTION);
		await(done);
		assertEquals(0, m.productsTable.getRowCount());
		assertEquals("0", m.recordCountField.getText());
	}

	@Test
	public void createStoresTheProductWithItsOptionsAndPublicKey() throws Exception {
		edt(() -> {
			m.productNameField.setText("Editor");
			m.appPwdField.setText("s3cret");
		});
		option("edition", "gold");
		option("seats", "5");
		CountDownLatch done = press(m.createButton);
		// Create asks a question before storing, and YES lets it go on.
		answer(JOptionPane.YES_OPTION);
		await(done);
		// Looking up the lower-case name editor expects names to be found regardless of case, and
		// a public key is expected to be stored even though none was typed.
		EZProduct stored = new EZProductDB().findRow("editor");
		assertNotNull(stored.getAppPubkey());
		assertEquals("s3cret", stored.getAppPwd());
		assertEquals(2, stored.getOptionData().size());
		// Options are expected in table order, so seats, added second, is at index 1.
		EZProduct.OptionDataHolder seats = (EZProduct.OptionDataHolder) stored.getOptionData().get(1);
		assertEquals("seats=5", seats.getOptionName() + "=" + seats.getOptionValue());
	}

	@Test
	public void createRefusesABlankNameOrOptionValue() throws Exception {
		// With every field empty, Create is expected to show one message and store nothing; a
		// blank option value is then expected to be refused the same way.
		CountDownLatch done = press(m.createButton);
		answer(JOptionPane.OK_OPTION);
		await(done);
		edt(() -> m.productNameField.setText("Editor"));
		option("edition", " ");
		done = press(m.createButton);
		answer(JOptionPane.OK_OPTION);
		await(done);
		assertEquals(0, new EZProductDB().getAllEZProducts().size());
	}

	@Test
	public void detailsFillsTheDialogFromTheStoredProduct() throws Exception {
		store("Editor", "Viewer");
		find("");
		// Row 1 is expected to hold Viewer.
		edt(() -> m.productsTable.setRowSelectionInterval(1, 1));
		CountDownLatch done = press(m.detailsButton);
		// Details shows the modal dialog inside the pressed action, so its latch stays shut until
		// the dialog closes; the test polls for the dialog instead.
		waitFor(() -> m.productDialog.isShowing());
		assertEquals("Viewer", m.productNameField.getText());
		assertEquals("Viewer gold", m.optionsTable.getValueAt(0, 2));
		// The modal dialog's nested event loop runs this press while Details is still waiting, and
		// closing the dialog lets Details return.
		press(m.dialogCloseButton);
		await(done);
		assertFalse(m.productDialog.isShowing());
	}

	@Test
	public void deleteRemovesTheSelectedRowsAfterYesOnly() throws Exception {
		store("Editor", "Tool", "Viewer");
		find("");
		// Rows 0 and 1 select Editor and Tool.
		edt(() -> m.productsTable.setRowSelectionInterval(0, 1));
		CountDownLatch done = press(m.deleteButton);
		// Answering NO must leave both the table and the database untouched.
		answer(JOptionPane.NO_OPTION);
		await(done);
		assertEquals(3, m.productsTable.getRowCount());
		assertEquals(3, new EZProductDB().getAllEZProducts().size());
		done = press(m.deleteButton);
		answer(JOptionPane.YES_OPTION);
		await(done);
		assertArrayEquals(new Object[] { "Viewer" }, listed());
		assertEquals("1", m.recordCountField.getText());
		assertEquals("[Viewer]", new EZProductDB().getAllEZProducts().toString());
		// Overwriting the database file makes the next confirmed delete fail; its error message is
		// answered, and the listing is expected to stay as it was.
		Files.write(new File(dir, "com.vs.ezlicdb.d.db").toPath(), "unreadable".getBytes());
		edt(() -> m.productsTable.setRowSelectionInterval(0, 0));
		done = press(m.deleteButton);
		answer(JOptionPane.YES_OPTION);
		answer(JOptionPane.OK_OPTION);
		await(done);
		assertArrayEquals(new Object[] { "Viewer" }, listed());
		assertEquals("1", m.recordCountField.getText());
	}

	@Test
	public void optionRowsAreAddedAndDeleted() throws Exception {
		option("a", "1");
		option("b", "2");
		edt(() -> m.optionsTable.setRowSelectionInterval(0, 0));
		// Deleting the selected first row is expected to leave only b.
		await(press(m.deleteOptionsButton));
		assertEquals(1, m.optionsTable.getRowCount());
		assertEquals("b", m.optionsTable.getValueAt(0, 1));
	}

	@Test
	public void newNlsOptionsAddsItsRowsOnce() throws Exception {
		// The first press adds NLS rows; a second press is expected to show a message and add
		// nothing.
		await(press(m.newNlsButton));
		int rows = m.optionsTable.getRowCount();
		assertTrue(rows > 0);
		CountDownLatch done = press(m.newNlsButton);
		answer(JOptionPane.OK_OPTION);
		await(done);
		assertEquals(rows, m.optionsTable.getRowCount());
	}

	@Test
	public void exportWritesTheListedProductsToTheChosenFile() throws Exception {
		store("Editor", "Viewer");
		find("");
		File out = new File(dir, "products.txt");
		// Export opens a save dialog inside the pressed action; the test picks the file and
		// approves it from the event thread.
		CountDownLatch done = press(m.exportButton);
		JFileChooser chooser = shown(JFileChooser.class);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(out);
			chooser.approveSelection();
		});
		await(done);
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith("Editor\t"));
		// Each line is expected to start with the product name and end with its option as
		// name=value.
		assertTrue(lines.get(1).endsWith("\tedition=Viewer gold"));
	}

	@Test
	public void closeWithUnsavedChangesAsksFirst() throws Exception {
		// A non-modal dialog keeps setVisible(true) from blocking the event thread, so the test
		// can go on typing and pressing.
		edt(() -> m.productDialog.setModal(false));
		edt(() -> m.productDialog.setVisible(true));
		edt(() -> m.productNameField.setText("Unsaved"));
		CountDownLatch done = press(m.dialogCloseButton);
		// Answering NO to the unsaved-changes question is expected to keep the dialog open; YES
		// closes it and empties the name field.
		answer(JOptionPane.NO_OPTION);
		await(done);
		assertTrue(m.productDialog.isShowing());
		done = press(m.dialogCloseButton);
		answer(JOptionPane.YES_OPTION);
		await(done);
		assertFalse(m.productDialog.isShowing());
		assertEquals("", m.productNameField.getText());
	}

	@Test
	public void installationIsInvalidWhenTheDatabaseIsGone() throws Exception {
		// The delete succeeds only while the folder is empty, so nothing may have been stored in
		// it yet.
		assertTrue(dir.delete());
		AtomicBoolean valid = new AtomicBoolean(true);
		CountDownLatch done = new CountDownLatch(1);
		// The check runs on the event thread because it may show a modal message; the latch and
		// the AtomicBoolean bring its result back.
		SwingUtilities.invokeLater(() -> {
			valid.set(UninstAction.checkValidInstallation(m.findButton));
			done.countDown();
		});
		answer(JOptionPane.OK_OPTION);
		await(done);
		assertFalse(valid.get());
	}
}
