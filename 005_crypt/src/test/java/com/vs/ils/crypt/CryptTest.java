package com.vs.ils.crypt;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class CryptTest {

    @Test
    public void encodeThenDecodeGivesTheTextBackAndTheKeyChangesTheEncoding() {
        String encoded = Crypt.encode("", "licence text 1", "alpha");
        assertEquals("licence text 1", Crypt.decode("", encoded, "alpha"));
        assertNotEquals(encoded, Crypt.encode("", "licence text 1", "beta"));
        assertEquals("xy", Crypt.decode("", Crypt.encode("", "xy", "beta"), "beta"));
    }

    @Test
    public void keyPairEncryptsBothWays() {
        String[] pair = PkCrypt.makeKeyPair("", "seed one");
        String sealed = PkCrypt.encryptWithPublicKey("secret", pair[0]);
        assertEquals("secret", PkCrypt.decryptWithPrivateKey("", sealed, pair[1]));
        String signed = PkCrypt.encryptWithPrivateKey("", "signed text", pair[1]);
        assertEquals("signed text", PkCrypt.decryptWithPublicKey(signed, pair[0]));
        assertNotEquals(pair[0], PkCrypt.makeKeyPair("", "seed two")[0]);
    }

    @Test
    public void receiptsAndFingerprintsDependOnTheirDetails() {
        assertNotEquals(PkCrypt.makeReturnReceipt("subject", "seed", "r1", "a"),
                PkCrypt.makeReturnReceipt("subject", "seed", "r1", "b"));
        assertNotEquals(PkCrypt.makeSystemFingerprint("subject", "seed", "r1", 5L, "a"),
                PkCrypt.makeSystemFingerprint("subject", "seed", "r1", 5L, "b"));
    }

    @Test
    public void libDigestOfAFileByPathAndByClassPathName() throws Exception {
        File f = File.createTempFile("lib", ".bin");
        f.deleteOnExit();
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        String[] first = Signature.makeLibDigest(f.getPath(), "key", "seed", true);
        for (String s : first) assertNotNull(s);
        Files.write(f.toPath(), new byte[] {1, 2, 4});
        assertNotEquals(first[0], Signature.makeLibDigest(f.getPath(), "key", "seed", true)[0]);
        for (String s : Signature.makeLibDigest("com/vs/ils/crypt/Crypt.class", "key", "seed", true))
            assertNotNull(s);
    }
}
