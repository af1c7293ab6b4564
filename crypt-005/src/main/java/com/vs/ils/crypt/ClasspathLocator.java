/*
 * Finds a file for a relative path by walking class-path entries read from system properties,
 * whose keys come from a table of strings decoded once when the class loads. getSystemResource
 * calls getClasspathEnvvar, then tests each entry in order and returns the first match.
 */
package com.vs.ils.crypt;

import java.io.File;
import java.io.IOException;

class ClasspathLocator {
	
	private static final String[] strings = { eString(""), 
											  eString(""),
											  eString(""),
											  eString("")
	};

	// ************************************************************
	//
	// Utility methods
	//
	// ************************************************************
	//	
	private static String eString(String str) {
		// Each char is XORed with a key picked by its position mod 5, so index 7 uses 'H';
		// applying it twice restores the input.
		char[] c = str.toCharArray();
		
		for (int i = 0; i < c.length; i++) {
			switch (i % 5) {
				case 0 : c[i] = (char) (c[i] ^ ';'); break;
				case 1 : c[i] = (char) (c[i] ^ 'O'); break;
				case 2 : c[i] = (char) (c[i] ^ 'H'); break;
				case 3 : c[i] = (char) (c[i] ^ '\037'); break;
				default: c[i] = (char) (c[i] ^ '-');
			}
		}
		
		return new String(c).intern();
	}

	/**
	 * Null when either property is missing or blank; split treats the separator as a regular
	 * expression.
	 */
	public static String[] getClasspathEnvvar() {
		String res  = System.getProperty(strings[1]);
		String sSep = System.getProperty(strings[0]);
		if (res == null) return null;
		res = res.trim();
		if (res.equals("")) return null;
		if (sSep == null) return null;
		sSep = sSep.trim();
		if (sSep.equals("")) return null;
		return res.split(sSep);
	}
	
	public static String getSystemResource(String path) {
		
		String[] classPathEntries = getClasspathEnvvar();

		if ( classPathEntries == null ) return null;
		int i = 0;
		String hit;
		File f;
		for(; i < classPathEntries.length; i++ ) {
			f = new File(classPathEntries[i]);
			try {
				if ( f.isDirectory() ) {
					hit =  new StringBuffer(
								f.getCanonicalPath()
							).append(
								System.getProperty(strings[3])
							).append(
								path
							).toString();
					// The suffix is appended only if it occurs nowhere in the built path.
					if (hit.lastIndexOf(strings[2]) < 0) {
						hit = new StringBuffer(hit).append(strings[2]).toString();
					}
					if ((new File(hit)).exists())
						return hit;
					continue;
				} 
				// a class path entry that ends with the path, preceded by a separator
				hit = f.getCanonicalPath();
				// Requiring an index above 0 guarantees a preceding character exists; for
				// "/lib/a.jar" and "a.jar" the index is 5 and char 4 is '/'.
				if ( ( hit.lastIndexOf(path) > 0 ) && hit.endsWith(path)
						&& ( ( (hit.charAt(hit.lastIndexOf(path) - 1))=='/' )
							|| ( (hit.charAt(hit.lastIndexOf(path) - 1))=='\\') )
					) return hit;
			} catch(IOException ioe) {}
		}
		// A getCanonicalPath failure skips only that entry, so this is reached when no entry
		// matched.
		return null;
	}
}
