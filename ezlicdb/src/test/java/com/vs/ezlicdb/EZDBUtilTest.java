/*
 * Pins the EZDBUtil rules: fixString trims, lower-cases and passes null through, and a string
 * counts as quoted only when matching single or double quotes enclose at least one character.
 */
package com.vs.ezlicdb;

import static org.junit.Assert.*;

import org.junit.Test;

public class EZDBUtilTest {

  @Test
  public void fixQuoteAndDequoteRules() {
    assertEquals("mixed case", EZDBUtil.fixString("  Mixed CASE\t"));
    assertNull(EZDBUtil.fixString(null));
    assertTrue(EZDBUtil.isQuotedString("\"abc\""));
    assertTrue(EZDBUtil.isQuotedString("'a'"));
    assertFalse(EZDBUtil.isQuotedString(null));
    // Empty quotes do not count as quoted.
    assertFalse(EZDBUtil.isQuotedString("''"));
    assertFalse(EZDBUtil.isQuotedString("\"abc'"));
    assertFalse(EZDBUtil.isQuotedString("abc"));
    assertEquals("abc", EZDBUtil.dequoteString("'abc'"));
  }
}
