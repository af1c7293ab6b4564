/*
 * Appends one license record at a time to export files, each as a single XML element or a line of
 * delimited fields. Each export targets either the primary or the secondary destination, and each
 * destination has its own format and path, fixed once when the class loads. exportFile picks the
 * writer for that destination's format. Every writer runs the same three steps:
 * makeExportFilename, then openExportStream, which writes a header or copies the old file up to
 * its footer, then one formatted record, then finishExport. The header and footer come from
 * getHeader and getFooter.
 */
package com.vs.ezlichttp;

import com.vs.ezlicgen.EzLicenseFullInfo;
import com.vs.ezlicrun.EzLicenseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;

/**
 * Writes license export files in XML, CSV or tab-delimited format.
 */
public class ExportManager{

	/*** Constants ***/

	public static final String EXPMGR_XML_FILE_SUFFIX = 
			decodeString(decodeChars(""
			));
	public static final String EXPMGR_TAB_FILE_EXTENSION = 
			decodeString(decodeChars(""
			));
	public static final String EXPMGR_NULL_SUB_STR = 
			decodeString(decodeChars(""
			));
	public static final String EXPMGR_CSV_FILE_EXTENSION = 
			decodeString(decodeChars(""
			));
	public static final String EXPMGR_CSV_FILE_SUFFIX = 
			decodeString(decodeChars(""
			));
	public static final String EXPMGR_TAB_FILE_SUFFIX = 
			decodeString(decodeChars(""
			));
	public static final String EXPMGR_KEY_FILE_SUFFIX = 
			decodeString(decodeChars(""
			));
	public static final String EXPMGR_XML_FILE_EXTENSION = 
			decodeString(decodeChars(""
			));
	/**
	 * Format codes shared by exportFile, getHeader and getFooter; parseFormat returns 0 for an
	 * unrecognised name, and that 0 is never stored because the static block replaces it with XML.
	 */
	public static final int EXPMGR_FORMAT_XML = 1;
	public static final int EXPMGR_FORMAT_CSV = 2;
	public static final int EXPMGR_FORMAT_TAB = 3;

	/**
	 * Text fragments used by index: path segments, header and footer, record pieces, the date
	 * pattern and the moved-aside suffix.
	 */
	private final static String[] encodedStrings = 
	{
		/* 0*/decodeString(decodeChars(""
		)),
		/* 1*/decodeString(decodeChars(""
		)),
		/* 2*/decodeString(decodeChars(""
		)),
		/* 3*/decodeString(decodeChars(""
		)),
		/* 4*/decodeString(decodeChars(""
		)),
		/* 5*/decodeString(decodeChars(""
		)),
		/* 6*/decodeString(decodeChars(""
		)),
		/* 7*/decodeString(decodeChars(""
		)),
		/* 8*/decodeString(decodeChars(""
		)),
		/* 9*/decodeString(decodeChars(""
		)),
		/*10*/decodeString(decodeChars(""
		)),
		/*11*/decodeString(decodeChars(""
		)),
		/*12*/decodeString(decodeChars(""
		)),
		/*13*/decodeString(decodeChars(""
		)),
		/*14*/decodeString(decodeChars(""
		)),
		/*15*/decodeString(decodeChars(""
		)),
		/*16*/decodeString(decodeChars(""
		)),
		/*17*/decodeString(decodeChars(""
		)),
		/*18*/decodeString(decodeChars(""
		)),
		/*19*/decodeString(decodeChars(""
		)),
		/*20*/decodeString(decodeChars(""
		)),
		/*21*/decodeString(decodeChars(""
		))
	};

	/*** Static Variables ***/
	private static int primaryFormat = EXPMGR_FORMAT_XML;
	/**
	 * Set by the static block from the secondary override path and read by exportFile, getHeader
	 * and getFooter, so the header, footer and record writer stay on one format.
	 */
	private static int secondaryFormat = EXPMGR_FORMAT_XML;

	/**
	 * makeExportFilename strips the last separator-delimited segment from this path to get the
	 * parent directory for default export paths.
	 */
	private static String workingPath = System.getProperty(decodeString(decodeChars(""
	)));
	/**
	 * A non-blank value here turns on the matching override flag, and its extension decides that
	 * destination's format.
	 */
	private static String primaryPathOverride = System.getProperty(decodeString(decodeChars(""
	)));
	private static String secondaryPathOverride = System.getProperty(decodeString(decodeChars(""
	)));
	private static String fileSeparator = System.getProperty(decodeString(decodeChars(""
	)));

	/**
	 * These initializers run before the static block below, so the block's assignments are the
	 * ones that stay in force.
	 */
	private static boolean hasPrimaryPathOverride = false;
	private static boolean hasSecondaryPathOverride = false;

	/*
	 * When set, most of the checks in this class are skipped.
	 */
	public static boolean bypassChecks = false;

	/**
	 * Runs after every field above is set; parseFormat reads the extension constants declared
	 * earlier, so those must stay above this block.
	 */
	static
	{
		primaryFormat = EXPMGR_FORMAT_XML;
		// A null or blank override keeps XML and the default path; trim makes a property of only
		// spaces count as blank.
		if ((primaryPathOverride == null) || (primaryPathOverride.trim().length() == 0)) {
			primaryFormat = EXPMGR_FORMAT_XML;
			hasPrimaryPathOverride = false;
		} else {
			hasPrimaryPathOverride = true;
			primaryFormat = parseFormat(primaryPathOverride);		
		}

		// 0 comes from parseFormat when the override's extension matches none of the three known
		// extensions.
		if (primaryFormat == 0) {
			// Default is XML format
			primaryFormat = EXPMGR_FORMAT_XML;
		}

		secondaryFormat = EXPMGR_FORMAT_XML;

		if ((secondaryPathOverride == null) || (secondaryPathOverride.trim().length() == 0)) {
			secondaryFormat = EXPMGR_FORMAT_XML;
			hasSecondaryPathOverride = false;
		} else {
			hasSecondaryPathOverride = true;
			secondaryFormat = parseFormat(secondaryPathOverride);		
		}

		if (secondaryFormat == 0) {
			// Default is XML format
			secondaryFormat = EXPMGR_FORMAT_XML;
		}
	}




	/**
	 * Either returns the override path unchanged or builds a default path of the form
	 * parent/segment/creator plus the XML suffix, with the segment taken from index 2 for primary
	 * and index 3 for secondary. The license must be an EzLicenseFullInfo at runtime, or the cast
	 * throws ClassCastException.
	 */
	public static String makeExportFilename(boolean primary, EzLicenseInfo license)
	{
		String filePattern = null;

		// Example: a working path of a/b/c with separator / gives index 3 and initialPath a/b.
		int index = workingPath.lastIndexOf(fileSeparator);

		String initialPath = workingPath.substring(0, index);

		// The primary branch sets the pattern first, and the secondary branch can still overwrite
		// it, so the secondary override wins whenever both branches run.
		if ((bypassChecks) || (primary)) {  
			if ((bypassChecks) || (hasPrimaryPathOverride)) {  
				filePattern = primaryPathOverride;
			} else {
				filePattern = 
						initialPath + fileSeparator + encodedStrings[2] + fileSeparator + 
						(((EzLicenseFullInfo) license).getCreatorUsername()) + EXPMGR_XML_FILE_SUFFIX;
			}
		} 
		if ((bypassChecks) || (!primary)) {
			if ((!primary) && ((bypassChecks) || (!hasSecondaryPathOverride))) {
				filePattern = 
						initialPath + fileSeparator + encodedStrings[3] + fileSeparator + 
						(((EzLicenseFullInfo) license).getCreatorUsername()) + EXPMGR_XML_FILE_SUFFIX;
			}
			// Runs after the default assignment above, so a configured secondary override replaces
			// the default path.
			if ((bypassChecks) || (hasSecondaryPathOverride)) {  
				filePattern = secondaryPathOverride;
			}
		}

		return filePattern;
	}



	/**
	 * Picks the format of the chosen destination and hands off to one writer. The flag in the
	 * third argument is passed through but never read by any writer.
	 */
	public static void exportFile(EzLicenseInfo license, String hashCode, 
			boolean deprecatedIsUnused, boolean primaryExport)
					throws Exception 
					{   
		// When bypassChecks is set, the switch is skipped and
		// both the CSV and the tab exports are run.
		int format = primaryExport ? 1 : 0;

		if (!bypassChecks) {
			// Example: primaryExport true with a primary override whose extension matches the CSV
			// constant gives format 2, so exportCSVFile runs.
			format = (format != 0) ? primaryFormat : secondaryFormat;
		}

		try {
			if (!bypassChecks) {
				switch (format) {
				case EXPMGR_FORMAT_XML :  
					exportXMLFile(license, hashCode, deprecatedIsUnused, primaryExport);
					return;

				case EXPMGR_FORMAT_CSV :  
					exportCSVFile(license, hashCode, deprecatedIsUnused, primaryExport);
					return;

				case EXPMGR_FORMAT_TAB :  
					exportTabFile(license, hashCode, deprecatedIsUnused, primaryExport);
					return;

				// Only reached with an out-of-range format, and it writes nothing.
				default :  
					return;
				}
			}

			exportCSVFile(license, hashCode, deprecatedIsUnused, primaryExport);
			exportTabFile(license, hashCode, deprecatedIsUnused, primaryExport);
		} 
		catch (Exception exception) {
			// Rewraps into a plain Exception that keeps only the message, so callers lose the
			// original type and stack trace.
			throw new Exception(exception.getMessage());
		}
					}





	/**
	 * Writes one XML record to the destination file, between whatever openExportStream kept and
	 * the footer that finishExport appends.
	 */
	public static void exportXMLFile(EzLicenseInfo license, String hashCode, 
			boolean deprecatedIsUnused, boolean primaryExport)
					throws Exception {

		PrintStream output = null;

		try {
			String filename = makeExportFilename(primaryExport, license);

			output = openExportStream(filename, primaryExport);

			// println ends the record with the platform line separator.
			output.println(formatXml(license, hashCode));

			finishExport(output, filename, primaryExport);
		} 
		catch (Exception exception) {
			if (output != null) {
				output.close();
			}
			throw new Exception(exception.getMessage());
		}
					}






	/**
	 * Same three steps as exportXMLFile, but the record is built by formatDelimited with an empty
	 * delimiter.
	 */
	public static void exportCSVFile(EzLicenseInfo license, String hashCode, 
			boolean deprecatedIsUnused, boolean primaryExport)
					throws Exception {

		PrintStream output = null;

		try {
			String filename = makeExportFilename(primaryExport, license);

			output = openExportStream(filename, primaryExport);

			output.println(formatDelimited(license, hashCode, ""));

			finishExport(output, filename, primaryExport);
		} 
		catch (Exception exception) {
			if (output != null) {
				output.close();
			}
			throw new Exception(exception.getMessage());
		}
					}




	/**
	 * Same three steps as exportXMLFile, with fields separated by a tab.
	 */
	public static void exportTabFile(EzLicenseInfo license, String hashCode, 
			boolean deprecatedIsUnused, boolean primaryExport)
					throws Exception {

		PrintStream output = null;

		try {
			String filename = makeExportFilename(primaryExport, license);

			output = openExportStream(filename, primaryExport);

			output.println(formatDelimited(license, hashCode, "\t"));

			finishExport(output, filename, primaryExport);
		} 
		catch (Exception exception) {
			if (output != null) {
				output.close();
			}
			throw new Exception(exception.getMessage());
		}
					}






	/**
	 * Compares the text after the separator found by lastIndexOf with the three extension
	 * constants, ignoring case.
	 */
	private static int parseFormat(String filename) {
		int lastIndexOfAnExtensionSeparator = filename.lastIndexOf("");  
		String fileFormat = filename.substring(lastIndexOfAnExtensionSeparator + 1, filename.length());

		if (fileFormat.equalsIgnoreCase(EXPMGR_XML_FILE_EXTENSION)) {
			return EXPMGR_FORMAT_XML;
		} else if (fileFormat.equalsIgnoreCase(EXPMGR_CSV_FILE_EXTENSION)) {
			return EXPMGR_FORMAT_CSV;
		} else if (fileFormat.equalsIgnoreCase(EXPMGR_TAB_FILE_EXTENSION)) {
			return EXPMGR_FORMAT_TAB;
		} else {
			// Zero means the extension is unknown; the static block turns it into XML.
			return 0;
		}
	}




	/*** Private Methods ***/

	private static PrintStream openExportStream(String filename, boolean primary) throws Exception {   
		PrintStream newStream = null;
		boolean timeToQuit = false;
		File movedAsideFile = null;
		File fileToUse = new File(filename);
		String line = null;

		// A file that does not exist yet gets a fresh stream with the format's header, and nothing
		// needs copying.
		if ((!bypassChecks) && (!fileToUse.exists())){
			fileToUse.createNewFile();

			// Return the new stream
			newStream = new PrintStream(new FileOutputStream(filename));

			String header = getHeader(primary);
			if (header != null) {   
				newStream.println(header);
			}

			return newStream;
		}

		// Move the existing file aside and copy its content up to the footer
		movedAsideFile = new File(filename + encodedStrings[7]);
		// The existing content is renamed aside, then copied line by line into a new file of the
		// same name, so the caller's record can be appended before the footer is rewritten.
		fileToUse.renameTo(movedAsideFile);

		fileToUse.createNewFile(); 

		newStream = new PrintStream(new FileOutputStream(filename));

		BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(filename + encodedStrings[7])));        

		// ready() is false for an empty moved-aside file, which leads to the cleanup and exception
		// below.
		if (input.ready()) {	
			do {
				timeToQuit = false; 
				line = input.readLine();	

				// Formats without a footer return null here, so every line is copied until end of
				// file.
				String footer = getFooter(primary);
				// Example: a file with header, two records and footer gets its first three lines
				// copied; the loop stops at the footer, and finishExport writes the footer again
				// after the new record.
				if ((footer != null) && (footer.equalsIgnoreCase(line)) && (!bypassChecks)){
					timeToQuit = true;
				} else if (line != null) {			
					newStream.println(line);
				}

				// readLine returns null at end of file; this ends the loop when no footer line was
				// found.
				if ((!timeToQuit) && (null == line)) {
					timeToQuit = true;
				}
			} while (!timeToQuit);

			input.close();  

			// Return the new stream
			return newStream;
		}
		// The new empty file stays in place and the moved-aside copy is deleted before the
		// exception carrying message index 6 is raised.
		input.close();
		newStream.close();
		movedAsideFile.delete();
		throw new Exception(encodedStrings[6]);
	}



	/**
	 * Must be called with the stream from openExportStream for the same filename and destination,
	 * because the footer and the moved-aside name are both derived from those arguments.
	 */
	private static void finishExport(PrintStream outputStream, String filename, boolean primary) throws Exception     {
		File movedAsideFile = new File(filename + encodedStrings[7]);
		String footer = getFooter(primary);

		// Closing the stream flushes the record and footer to disk before the backup copy is
		// removed.
		if (!bypassChecks){
			if (footer != null) {
				outputStream.println(footer);
			}
			
			outputStream.close();
		}
		
		boolean movedAsideExists = movedAsideFile.exists();

		// The moved-aside file is deleted only after the new file is complete, so a failure before
		// this point leaves the old content recoverable.
		if ((!bypassChecks) && (movedAsideExists)) {
			movedAsideFile.delete();
		}
	}






	/**
	 * Only XML has header and footer text; the CSV and tab methods return null, and the callers
	 * skip null.
	 */
	private static String getHeader(boolean primary) {
		switch (primary ? primaryFormat : secondaryFormat) {
		case EXPMGR_FORMAT_XML:
			return xmlHeader();
		case EXPMGR_FORMAT_CSV:
			return csvHeader();
		case EXPMGR_FORMAT_TAB:
			return tabHeader();
		default:
			return null;
		}
	}
	private static String getFooter(boolean primary) {
		switch (primary ? primaryFormat : secondaryFormat) {
		case EXPMGR_FORMAT_XML:
			return xmlFooter();
		case EXPMGR_FORMAT_CSV:
			return csvFooter();
		case EXPMGR_FORMAT_TAB:
			return tabFooter();
		default:
			return null;
		}
	}
	private static String xmlHeader() {
		return encodedStrings[4];
	}
	private static String csvHeader() {
		return null;
	}
	private static String tabHeader() {
		return null;
	}
	private static String xmlFooter() {
		return encodedStrings[5];
	}
	private static String csvFooter() {
		return null;
	}
	private static String tabFooter() {
		return null;
	}






	/**
	 * Builds one XML element from the license fields, with dates formatted by the pattern at index
	 * 1. Expiration, quota, usage and options are appended only when present, and the hash code
	 * and closing fragment always come last. The license must be an EzLicenseFullInfo at runtime.
	 */
	private static String formatXml(EzLicenseInfo license, String hashCode)
			throws Exception 
			{
		String license_export =
        		encodedStrings[13] +
        		((EzLicenseFullInfo) license).getId() +
        		encodedStrings[11] +
        		//creation date
        		encodedStrings[21] +
        		(new SimpleDateFormat (encodedStrings[1])).format 
        		(((EzLicenseFullInfo) license).getCreationDate())
        		//creator
        		+ encodedStrings[20] +
        		((EzLicenseFullInfo) license).getCreatorUsername() +
        		encodedStrings[17] +
        		//product
        		((EzLicenseFullInfo) license).getProductName() +
        		//end customer
        		encodedStrings[9] +
        		((EzLicenseFullInfo) license).getEndCustomerCompanyName() +
        		//license model
        		encodedStrings[8] +
        		HttpEzLicInfo.getLicenseModelToString(license.getLicenseModelCode()) +
        		encodedStrings[14] +
        		//license type
        		HttpEzLicInfo.getLicenseTypeToString
        		(license.getLicenseModelCode(), license.getLicenseTypeCode()) + "";

		// The same boolean is reused for expiration, quota and usage in turn, so each test must
		// come right before its own append.
		boolean isDefined = HttpEzLicInfo.expirationDateIsDefined(license.getExpirationDate());

		if (!bypassChecks) {
			// Conditionally add the expiration information.
			if (isDefined) {
				license_export += //expiration
	    			encodedStrings[19] +
	    			(new SimpleDateFormat (encodedStrings[1])).format 
	    			(license.getExpirationDate()) + "";
			}

			// Conditionally add the quota information.
			isDefined = HttpEzLicInfo.quotaIsDefined(license.getQuotaValue());
			if (isDefined) {
				license_export += //quota
				encodedStrings[15] +
				String.valueOf(license.getQuotaValue()) + "";
			}

			isDefined = HttpEzLicInfo.usageIsDefined(license.getUsageValue());
		}

		// Conditionally add the usage information.
		if (isDefined) {
			license_export += //usage
			encodedStrings[16] +
			String.valueOf(license.getUsageValue()) + "";
		}

		String options = license.getOptions();

		if (!bypassChecks) {
			// Conditionally add the options information.
			if (options != null) {
				license_export += //options
				encodedStrings[18] +
				license.getOptions() + "";
			}

			// The assembled record and hash are stored in options, which is what the method
			// returns.
			options = license_export + //hash code
			encodedStrings[10] +
			hashCode +
			encodedStrings[12];
		}

		return options;
			}






	/**
	 * Produces a fixed column order: id, the fixed value at index 0, creation date, creator,
	 * product, end customer, model, type, expiration, quota, usage, options and hash code. That is
	 * thirteen fields with twelve delimiters.
	 */
	private static String formatDelimited(EzLicenseInfo license, String hashCode, String delimiter)
			throws Exception 
			{
		String temp = 
				//ID
				((EzLicenseFullInfo) license).getId() +
				delimiter +
				encodedStrings[0] +
				delimiter +
				//creation date
				(new SimpleDateFormat (encodedStrings[1])).format(((EzLicenseFullInfo) license).getCreationDate()) +
				delimiter +
				//creator
				((EzLicenseFullInfo) license).getCreatorUsername() +
				delimiter +
				//product
				((EzLicenseFullInfo) license).getProductName() +
				delimiter +
				//end customer
				((EzLicenseFullInfo) license).getEndCustomerCompanyName() +
				delimiter +

				//license model
				HttpEzLicInfo.getLicenseModelToString(license.getLicenseModelCode()) +
				delimiter +

				//license type
				HttpEzLicInfo.getLicenseTypeToString(license.getLicenseModelCode(),
						license.getLicenseTypeCode()) +
						delimiter;

		// expiration
		if ((!bypassChecks) && (HttpEzLicInfo.expirationDateIsDefined(license.getExpirationDate()))) {
			temp += (new SimpleDateFormat (encodedStrings[1])).format(license.getExpirationDate());
		} else {
			// An absent value is replaced by the substitute string, so later columns keep their
			// positions.
			temp += EXPMGR_NULL_SUB_STR;
		}

		temp += //quota
		delimiter;

		if (!bypassChecks) {
			if (HttpEzLicInfo.quotaIsDefined(license.getQuotaValue())) {
				temp += String.valueOf(license.getQuotaValue());
			} else {
				temp += EXPMGR_NULL_SUB_STR;
			}
		}

		temp += //usage
		delimiter;
		if (!bypassChecks) {
			if (HttpEzLicInfo.usageIsDefined(license.getUsageValue())) {
				temp +=  String.valueOf(license.getUsageValue());
			} else {
				temp += EXPMGR_NULL_SUB_STR;
			}
		}

		// Options may be null on the license; it is then replaced by the substitute string rather
		// than printed as text.
		temp += //options
		delimiter;
		if (bypassChecks) {
			temp = license.getOptions();
		} else {
			if (license.getOptions() != null) {
				temp += license.getOptions();
			} else {
				temp += EXPMGR_NULL_SUB_STR;
			}
		}

		// The hash is the last column and has no delimiter after it.
		temp += delimiter + hashCode;

		return temp;
			}

	/**
	 * Transforms the input only when it is exactly one character long; every other length is
	 * returned unchanged.
	 */
	private static char[] decodeChars(String decodeString)
	{
		char[] c = decodeString.toCharArray();
		int i;
		// Only a one-character string is masked here; the others pass unchanged
		do {
			i = c.length;
			if (i != 1) {
				return c;
			}
		} while (i == 0);
		c[0] ^= 43;
		return c;
	}

	/**
	 * XORs each character in place with a key chosen by its position mod 5, so positions 0, 5, 10
	 * use 76, positions 1, 6 use 64, and so on; the caller's array is changed.
	 */
	private static String decodeString(char[] key)
	{
		int id = 0;
		char[] txt = key;

		int m = txt.length;
		while (id < m)
		{
			char c = txt[id];
			switch(id % 5){
			case 0: c ^= 76; break;
			case 1: c ^= 64; break;
			case 2: c ^= 44; break;
			case 3: c ^= 125; break;
			default: c ^= 43;
			}
			txt[id] = c;
			id ++;
		}
		// intern returns the pooled String instance for this text, so equal results share one
		// object.
		return (new String(txt)).intern();
	}
}
