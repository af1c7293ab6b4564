package com.vs.ils.crypt;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class SignatureTest {

    @Test
    public void libDigestOfAFileByPathAndByClassPathName() throws Exception {
        File f = File.createTempFile("lib", ".bin");
        f.deleteOnExit();
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        String[] first = Signature.makeLibDigest(f.getPath(), "key", "seed", true);
        for (String s : first) assertNotNull(s);
        Files.write(f.toPath(), new byte[] {1, 2, 4});
        assertNotEquals(first[0], Signature.makeLibDigest(f.getPath(), "key", "seed", true)[0]);
        for (String s : Signature.makeLibDigest("com/vs/ils/crypt/Signature.class", "key", "seed", true))
            assertNotNull(s);
    }
}
