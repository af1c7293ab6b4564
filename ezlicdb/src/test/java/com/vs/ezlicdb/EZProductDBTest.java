/*
 * Checks the product database: finding by the fixed name, contained and quoted name patterns, and
 * date ranges open at either end.
 */
package com.vs.ezlicdb;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.Date;
import org.junit.Test;

public class EZProductDBTest {

  static EZProduct product(String name, long created) {
    EZProduct p = new EZProduct();
    p.setProductName(name);
    p.setCreationDate(new Date(created));
    return p;
  }

  @Test
  public void matchingProductsByNameWithOpenOrClosedDates() throws Exception {
    EZProductDB db = new EZProductDB(Files.createTempDirectory("proddb").toString());
    db.insertRow(product("Editor Pro", 1000), true);
    db.insertRow(product("Editor", 2000), true);
    db.insertRow(product("Viewer", 3000), true);
    assertEquals("Editor", db.findRow(" editor ").getProductName());
    // A plain pattern is found inside both names, and sorting puts Editor before Editor Pro.
    assertEquals("[Editor, Editor Pro]", db.getMatchingEZProducts("EDITOR", null, null).toString());
    assertEquals("[Editor]", db.getMatchingEZProducts("'editor'", null, null).toString());
    // With only a lower bound of 1500, Editor (2000) and Viewer (3000) remain.
    assertEquals("[Editor, Viewer]", db.getMatchingEZProducts(null, new Date(1500), null).toString());
    // With only an upper bound of 1500, only Editor Pro (1000) remains.
    assertEquals("[Editor Pro]", db.getMatchingEZProducts("", null, new Date(1500)).toString());
  }
}
