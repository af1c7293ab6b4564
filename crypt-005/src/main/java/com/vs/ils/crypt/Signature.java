/*
 * Builds a three-part signature for a library file. The file is found by path or through the class
 * path, and its bytes are summed. The sum's text is prefixed with its CRC32, then encoded with the
 * file's name and then with a key. The first result is that encoding. The second is the first
 * encrypted with the public half of a key pair made from the class's fixed key constants and the
 * seed. The third is the key, encrypted when plainKey is set and as given otherwise. On failure
 * only the first result is set, to an error text with the current time.
 */
package com.vs.ils.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Date;
import java.util.zip.CRC32;

public class Signature {
	// ************************************************************
	//
	// String constants -> private static
	//
	// ************************************************************
	
	private static final String[] encodedStrings = { decodeString(decodeChars("")),
													 decodeString(decodeChars("")),
													 decodeString(decodeChars("")),
													 decodeString(decodeChars("")),
													 decodeString(decodeChars("")),
													 decodeString(decodeChars("")),
													 decodeString(decodeChars("")),
													 decodeString(decodeChars(""))
												   };
	private static final String primaryKey    = decodeString(decodeChars(""));
	private static final String secondaryKey  = decodeString(decodeChars(""));

	// ************************************************************
	//
	// Utility methods
	//
	// ************************************************************
	//	
	private static char[] decodeChars(String str) {
		char c[];
		
		// toCharArray gives a new array, so decodeString may change it in place.
		c = str.toCharArray();
		
		// single-character strings carry an extra mask on their only character
		if (c.length == 1) {
			c[0] = (char) (c[0] ^ 'l');
		}
		
		return c;
	}

	/**
	 * XORs each character with one of five masks chosen by its position modulo 5, so positions 0,
	 * 5 and 10 share a mask; the array passed in is changed in place.
	 */
	private static String decodeString(char[] str) {
		int  i;
		char[] c = str;
		
		for (i = 0; i < c.length; i++) {
			switch (i % 5) {
				case 0 : c[i] = (char) (c[i] ^ 'e'); break;
				case 1 : c[i] = (char) (c[i] ^ 'H'); break;
				case 2 : c[i] = (char) (c[i] ^ '<'); break;
				case 3 : c[i] = (char) (c[i] ^ '\036'); break;
				default: c[i] = (char) (c[i] ^ 'l');
			}
		}
		
		// intern returns the pooled copy, so equal constants share one String.
		return new String(c).intern();
	}

	// ************************************************************
	//
	// Main cycle
	//
	// ************************************************************
	//	
	public static String[] makeLibDigest(String clazzName, String key, String seed, boolean plainKey) {
		byte[] bytes  = null;
		String strSignature;
		String[] keyPair;
		String log[] = { null, null, null };

		// get key Pair
		keyPair = PkCrypt.makeKeyPair(Crypt.encode(encodedStrings[1], secondaryKey, primaryKey), seed);
		
		// Locate the class file: as given, via the system class loader, or on the class path
		String fname = clazzName;
		if (!(new File(clazzName)).exists()) {
			URL url = ClassLoader.getSystemResource(clazzName);
			if (url != null) {
				try {
					// Going through a URI decodes escapes such as %20, so a folder whose name has
					// a space still opens; url.getFile keeps the escapes and is used only as a
					// fallback.
					fname = new File(url.toURI()).getPath();
				} catch (Exception e) {
					fname = url.getFile();
				}
			} else {
				fname = ClasspathLocator.getSystemResource(clazzName);
				if (fname == null) {
					// Found nowhere: only the first result is set, to a message with the name and
					// the current time in milliseconds, and the other two stay null.
					log[0] = new StringBuffer(
								encodedStrings[6]
							).append(
								clazzName
							).append(
								encodedStrings[4]
							).append(
								(new Date()).getTime()
							).toString();
					return log;
				}
			}
		} else {
			// For a path found as given, only the part after the last slash, or else after the
			// last backslash, is kept as the name for the encoding below; for example,
			// /tmp/lib/a.bin becomes a.bin.
			int idx = clazzName.lastIndexOf('/');
			if (idx < 0) {
				idx = clazzName.lastIndexOf('\\');
			}
			if (idx >= 0) {
				clazzName = clazzName.substring(idx + 1);
			}
		}
		
		FileInputStream fis = null;
		try {
			int read;
			// One read call fills a buffer of the file's length, and only the count it returns is
			// summed; a result of -1, as for an empty file, is replaced by the buffer length.
			bytes = new byte[(int) (new File(fname)).length()];
			fis       = new FileInputStream(fname);
			read = fis.read(bytes);
			if (read < 0) {
				read = bytes.length;
			}
			// sum of all file bytes
			long value = 0x0;
			// Bytes are signed, so values 0x80 to 0xFF add -128 to -1; for example, bytes 1, 2 and
			// 3 sum to 6, written in hex as 6.
			for (int i = 0; i < read; i++) { 
				value = value + bytes[i];
			}
			strSignature = new StringBuffer(
				encodedStrings[2]
			).append(
				Long.toHexString(value)
			).append(
				encodedStrings[7]
			).toString();
		} catch(Throwable th) {
			// Any failure during reading, including an Error, yields only a first result holding
			// the class name, the message and the time; the finally block still closes the stream.
			log[0] = new StringBuffer(
						encodedStrings[5]
					).append(
						th.getClass().getName()
					).append(
						encodedStrings[0]
					).append(
						th.getMessage()
					).append(
						encodedStrings[3]
					).append(
						(new Date()).getTime()
					).toString();
			return log;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch(Throwable th) {
				}
			}
		}
		
	
		// Prefix the signature text with its CRC32
		bytes = strSignature.getBytes();
		CRC32 crc32 = new CRC32();
		// The CRC covers the text's bytes in the platform default charset and is written in
		// decimal directly before it.
		crc32.update(bytes);
		strSignature = new StringBuffer(
						String.valueOf(crc32.getValue())
					).append(
						""
					).append(
						strSignature
					).toString();
		
		// bind the signature to the library name
		strSignature = Crypt.encode(encodedStrings[1], strSignature, clazzName);
	
		// Unless plainKey is set, the given key is first decrypted with the private key
		if (!plainKey) {
			key = PkCrypt.decryptWithPrivateKey(Crypt.encode(encodedStrings[1], secondaryKey, primaryKey), key, keyPair[1]);
		}
		// The second encoding uses the key as given or as decrypted, and log[1] encrypts this
		// final text.
		log[0] = Crypt.encode(encodedStrings[1], strSignature, key);
		log[1] = PkCrypt.encryptWithPublicKey(log[0], keyPair[0]);
		// With plainKey the caller's key is returned encrypted; otherwise the decrypted key is
		// returned as it is.
		log[2] = (plainKey) ? PkCrypt.encryptWithPublicKey(key, keyPair[0]) : key;
		
		return log;
		
	}
	
}
