/*
 * Finds a file by searching path-list entries taken from two system properties. getClasspathEnvvar
 * splits one property's value by the other's. getSystemResource walks those entries: under a
 * directory entry it returns a built path that exists, and for any other entry it returns the
 * entry's canonical path when that ends with the requested path right after a slash or backslash.
 * The strs table is built at class load, before either method runs.
 */
package com.vs.ils.crypt;

import java.io.File;
import java.io.IOException;

class ClasspathResources {
    /** obfuscated string constants, decoded when the class is loaded */
    private static final String [] strs = new String[]{
        fromChars2("".toCharArray()),
        fromChars2("".toCharArray()),
        fromChars2("".toCharArray()),
        fromChars2("".toCharArray())
    };

	/**
	 * XORs each character with one of five keys picked by index mod 5; for example index 7 gives
	 * 7%5=2 and key 103.
	 */
	private static String fromChars2(char[] c1) {
		int i=0;
		while (i<c1.length) {
			switch (i%5) {
			case 0:	c1[i]=(char)(c1[i]^27);
					break;
			case 1:	c1[i]=(char)(c1[i]^56);
					break;
			case 2:	c1[i]=(char)(c1[i]^103);
					break;
			case 3:	c1[i]=(char)(c1[i]^40);
					break;
			default:
					c1[i]=(char)(c1[i]^53);
					break;
			}
			i++;
		}
    	return (new String(c1)).intern();
	}

	/** splits the path list property by the separator property; null if either is missing or blank */
	public static String[] getClasspathEnvvar() {
		String pathList=System.getProperty(strs[0]);
		String pathSeparator=System.getProperty(strs[1]);
		
		if (pathList!=null) pathList=pathList.trim(); else return null;
		if (pathList.equals("")) return null;
		
		if (pathSeparator!=null) pathSeparator=pathSeparator.trim(); else return null;
		if (pathSeparator.equals("")) return null;

		// split reads the separator as a regular expression.
		return pathList.split(pathSeparator);		
	}	
    
    public static String getSystemResource(String path) {
        final String[] classPathEntries;
        String ret = null;
        File f;
		int index;
			
        classPathEntries = getClasspathEnvvar();
        if (classPathEntries == null)
            return null;
        for (int i = 0; i < classPathEntries.length; i += 1) {
            f = new File(classPathEntries[i]);
            try {
                if (f.isDirectory()) {
                    ret = f.getCanonicalPath() + System.getProperty(strs[2]) + path;
                    if (ret.lastIndexOf(strs[3])<0)
                        ret = ret + strs[3];
                    if (new File(ret).exists())
                        return ret;
                } else {
                    // index>0 keeps charAt(index-1) in range; for example "/lib/a.jar" and "a.jar"
                    // give index 5 and '/' before it.
                    if ((index=(ret = f.getCanonicalPath()).lastIndexOf(path))>0 && ret.endsWith(path))
                        if (ret.charAt(index-1)=='/' || ret.charAt(index-1)=='\\')
                            return ret;
                }
            } catch( IOException ioe ) {				
                // do nothing
            }
        }
        return null;
    }
}
