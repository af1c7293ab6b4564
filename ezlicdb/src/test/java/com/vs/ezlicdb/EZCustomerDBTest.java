/*
 * Tests of EZCustomerDB on a fresh temporary directory that holds three customers before each
 * test. They cover key normalising, the insert, update and delete rules, name, ISV and date
 * matching, reading after reopening, manual commit and rollback, and refusing a missing directory.
 */
package com.vs.ezlicdb;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;

public class EZCustomerDBTest {
  /**
   * Kept so that a test can open a second database on the same directory and see only what was
   * written.
   */
  private String dir;
  private EZCustomerDB db;

  static EZCustomer customer(String name, String isv, long created) {
    EZCustomer c = new EZCustomer();
    c.setCustomerName(name);
    c.setIsvName(isv);
    c.setCreationDate(new Date(created));
    return c;
  }

  @Before
  public void open() throws Exception {
    dir = Files.createTempDirectory("custdb").toString();
    db = new EZCustomerDB(dir);
    // The creation times 1000, 2000 and 3000 ms are what the date-range tests select on.
    db.insertRow(customer("Acme Corp", "Tools Inc", 1000), false);
    db.insertRow(customer("Beta Acme", "Other Ltd", 2000), false);
    db.insertRow(customer("Gamma", "Tools Inc", 3000), false);
  }

  @Test
  public void findIgnoresCaseAndSurroundingBlanks() throws Exception {
    // Keys pass through fixString, so case and surrounding blanks do not matter.
    assertEquals("Acme Corp", db.findRow("  ACME corp ").getCustomerName());
    assertNull(db.findRow("nobody"));
  }

  @Test
  public void insertOfAnExistingKeyFailsUnlessReplacing() throws Exception {
    try {
      // A lower-case spelling is the same key, so a plain insert must fail.
      db.insertRow(customer("acme corp", "x", 1), false);
      fail("inserted twice");
    } catch (Exception expected) {
    }
    db.insertRow(customer("ACME CORP", "Replaced", 1), true);
    assertEquals("Replaced", db.findRow("acme corp").getIsvName());
    // Replacing keeps the count at three.
    assertEquals(3, db.getAllEZCustomers().size());
  }

  @Test
  public void updateChangesARowAndFailsForAnAbsentOne() throws Exception {
    db.updateRow(customer("Gamma", "New Isv", 3000));
    assertEquals("New Isv", db.findRow("gamma").getIsvName());
    try {
      db.updateRow(customer("Delta", "x", 1));
      fail("updated an absent row");
    } catch (Exception expected) {
    }
    assertNull(db.findRow("delta"));
  }

  @Test
  public void deleteRemovesAndSaysSo() throws Exception {
    assertTrue(db.deleteRow("beta acme"));
    assertFalse(db.deleteRow("beta acme"));
    assertEquals("[Acme Corp, Gamma]", db.getAllEZCustomers().toString());
  }

  @Test
  public void matchingByNameIsvAndDates() throws Exception {
    Date from = new Date(0), to = new Date(5000);
    assertEquals("[Acme Corp, Beta Acme, Gamma]", db.getAllEZCustomers().toString());
    assertEquals("[Acme Corp, Beta Acme]", db.getMatchingEZCustomers("acme", from, to, "").toString());
    // A double-quoted pattern must equal the whole fixed name, so Beta Acme no longer matches.
    assertEquals("[Acme Corp]", db.getMatchingEZCustomers("\"Acme corp\"", from, to, "").toString());
    // Single quotes also demand equality, and no name is just acme, so the result is empty.
    assertEquals("[]", db.getMatchingEZCustomers("'acme'", from, to, "").toString());
    assertEquals("[Acme Corp, Gamma]", db.getMatchingEZCustomers("", from, to, "tools").toString());
    // The upper bound is inclusive, so Gamma at 3000 matches, while Acme Corp at 1000 falls before
    // 1500.
    assertEquals("[Beta Acme, Gamma]", db.getMatchingEZCustomers("", new Date(1500), new Date(3000), "").toString());
  }

  @Test
  public void rowsAreThereAfterReopening() throws Exception {
    assertEquals("[Acme Corp, Beta Acme, Gamma]", new EZCustomerDB(dir, false).getAllEZCustomers().toString());
  }

  @Test
  public void withoutAutoCommitRollbackRestoresAndCommitKeeps() throws Exception {
    // With auto-commit off, the deletion stays in memory only, so a second instance reading the
    // file still finds gamma.
    db.getDbm().setAutoCommit(false);
    db.deleteRow("gamma");
    assertNull(db.findRow("gamma"));
    assertNotNull(new EZCustomerDB(dir).findRow("gamma"));
    // Rollback clears the pending flag, so the next read reloads the file and gamma is back.
    db.getDbm().rollback();
    assertNotNull(db.findRow("gamma"));
    db.deleteRow("gamma");
    db.getDbm().commit();
    assertNull(new EZCustomerDB(dir).findRow("gamma"));
    db.deleteRow("acme corp");
    // Turning auto-commit back on writes the pending deletion of acme corp.
    db.getDbm().setAutoCommit(true);
    assertEquals("[Beta Acme]", new EZCustomerDB(dir).getAllEZCustomers().toString());
  }

  @Test
  public void openingAMissingDatabaseWithoutCreateFails() {
    // Without create, the missing directory must be refused, with its path in the message, and
    // must not be made.
    File missing = new File(dir, "missing");
    try {
      new EZCustomerDB(missing.getPath(), false);
      fail("opened a missing database");
    } catch (RuntimeException expected) {
      assertTrue(expected.getMessage().contains(missing.getName()));
    }
    assertFalse(missing.exists());
  }
}
