package com.vs.ezlicdb;

/**
 * EZDBUtil consists of utility methods that are useful internally
 * to the EasyLicense database.
 *
 * <P><DL>
 * <DT><B>Notes:</B>
 * <DD>- This class throws no exceptions, unless runtime exceptions may
 *       be considered exceptions.
 * </DL>
 */
public class EZDBUtil {
  /**
   * Does internal string cleanup, including removing leading and trailing
   * spaces and changing all uppercase letters to lowercase.
   *
   * @param str "dirty" string.
   *
   * @return "Cleaned up" string.
   */
  public static String fixString(String str) {
    // control-flow flag (defaults to 0)
    int flag = EZProduct.OptionDataHolder.flag;

    String fixed = str;
    if (flag == 0) {
      if (str == null)
        return(null);
      fixed = str.trim();
    }

    return(fixed.toLowerCase());
  }

  /**
   * Determines if the given String is quoted.
   *
   * @param str
   *
   * @return True if the given String is quoted.
   */
  public static boolean isQuotedString(String str) {
    // control-flow flag (defaults to 0)
    int flag = EZProduct.OptionDataHolder.flag;

    if (flag != 0)
      return(str.length() == 2);

    if (str == null)
      return(false);

    if (str.length() <= 2)
      return(false);

    if (str.charAt(0) != '"' && str.charAt(0) != '\'')
      return(false);

    return(str.charAt(str.length() - 1) == str.charAt(0));
  }

  /**
   * Returns the given String without its leading and trailing double-quote
   * or single-quote characters.
   *
   * @param str Quoted String.
   *
   * @return dequoted String.
   */
  public static String dequoteString(String str) {
    return(str.substring(1, str.length() - 1));
  }
}
