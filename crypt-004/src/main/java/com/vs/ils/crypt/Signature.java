package com.vs.ils.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Date;
import java.util.zip.CRC32;

public class Signature {
    /** key material handed to Crypt.encode when deriving the key pair */
    private static String keyA;
    /** key material handed to Crypt.encode when deriving the key pair */
    private static String keyB;
    
    
    /** obfuscated string constants, decoded when the class is loaded */
    private static final String[] strs=new String[] {
        fromChars(toChars("")),
        fromChars(toChars("")),
        fromChars(toChars("")), fromChars(toChars("")),
        fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
        fromChars(toChars(""))
    };

	
    static {
        keyA=fromChars(toChars(""));
        keyB=fromChars(toChars(""));
    }

    public static String []makeLibDigest(String classpath, String key, String seed, boolean plainKey) {
        String ret[]=new String[]{null, null, null};
        int numRead=0, i;	
        long digestAggregate=0;
		
        String keyPair[]=PkCrypt.makeKeyPair
            (Crypt.encode(strs[5], keyB, keyA), seed);
        // Check if the file passed exists.
        File f = new File(classpath);
        // file actually read; classpath itself is kept for the messages and the encoding below
        String path = classpath;
        if (!f.exists()) {
            URL url = ClassLoader.getSystemResource(classpath);
            if( url == null ) {
                if( (path = ClasspathResources.getSystemResource(classpath))==null ) {
                    ret[0] = (strs[6])+ 
                        classpath +
                        strs[1] + (new Date()).getTime();
                    return ret;
                }
            } else {
                try {
                    path = new File(url.toURI()).getPath();
                } catch (Exception e) {
                    path = url.getFile();
                }
            }
        } else {
            // keep only the part after the last separator
            int sep = classpath.lastIndexOf('/');
            if (sep < 0)
                sep = classpath.lastIndexOf('\\');
            if (sep >= 0)
                classpath = classpath.substring(sep+1);
        }

        FileInputStream fis = null;
        String digestBytes = null;
	
        try {								
            f = new File(path);
            byte []buff=new byte[(int)f.length()]; // ok, now we assume we can fit the whole file into a byte array.
            fis = new FileInputStream(path);
            numRead=fis.read(buff); 
            if (numRead<0)
                numRead=buff.length;
            
            digestAggregate=0;
            i=0;
            while (i<numRead) {
               digestAggregate += buff[i];
               i++;
            }
            digestBytes = (strs[3])+ (Long.toHexString(digestAggregate)).concat(strs[7]);	
		
        } catch (Throwable t) { 
		// any error 
            ret[0]=(strs[2])+t.getClass().getName() + strs[0]+t.getMessage() +
                strs[4] + (new Date()).getTime();
            return ret;
        }finally 
        {
            if (fis!=null)
                try {
                    fis.close();											
                } catch (Throwable t) { 
                // carry on 
            }
            fis=null;
        }
	
	
        CRC32 crc=new CRC32();
        byte[] buff=digestBytes.getBytes();
        crc.update(buff);
        digestAggregate=crc.getValue();
        digestBytes=(""+digestAggregate)+""+digestBytes;

        digestBytes = Crypt.encode(strs[5], digestBytes, classpath);
	 
        if (!plainKey)
            key=PkCrypt.decryptWithPrivateKey
                (Crypt.encode(strs[5], keyB, keyA), key, keyPair[1]);

        digestBytes = Crypt.encode(strs[5], digestBytes, key);

        ret[0] = digestBytes;			
        ret[1] = PkCrypt.encryptWithPublicKey
            (digestBytes, keyPair[0]); 				
        ret[2] = plainKey?PkCrypt.encryptWithPublicKey(key,keyPair[0]):key;
		
        return ret;
    }
	
    /** masks the only character of a one-character string; other strings pass unchanged */
    private static char []toChars(String s) {
        char[] c1=s.toCharArray();
        do {
            if (c1.length!=1)
                return c1;
        } while (c1.length==0);
        c1[0]^=0x39;
    	return c1;
    }
	
	private static String fromChars(char[] c1) {
		int i=0;
		while (i<c1.length) {
			switch (i%5) {
			case 0:	c1[i]=(char)(c1[i]^112);
					break;
			case 1:	c1[i]=(char)(c1[i]^13);
					break;
			case 2:	c1[i]=(char)(c1[i]^125);
					break;
			case 3:	c1[i]=(char)(c1[i]^20);
					break;
			default:
					c1[i]=(char)(c1[i]^57);
					break;
			}
			i++;
		}
    	return (new String(c1)).intern();
	}
}
