/*
 * Tests of the Crypt, PkCrypt and Signature helpers: symmetric encoding and key-pair encryption
 * must round-trip, and receipts, fingerprints and library digests must change with their inputs.
 * The last test starts a second JVM whose class path also holds a folder with a space in its name.
 * That JVM runs main, which prints the digest found by class-path name, and the parent compares it
 * with the digest of the same file taken by path.
 */
package com.vs.ils.crypt;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class CryptTest {

    @Test
    public void encodeThenDecodeGivesTheTextBackAndTheKeyChangesTheEncoding() {
        // The text must decode back with the same key, and encoding it with another key must give
        // different text.
        String encoded = Crypt.encode("", "licence text 1", "alpha");
        assertEquals("licence text 1", Crypt.decode("", encoded, "alpha"));
        assertNotEquals(encoded, Crypt.encode("", "licence text 1", "beta"));
        assertEquals("xy", Crypt.decode("", Crypt.encode("", "xy", "beta"), "beta"));
    }

    @Test
    public void keyPairEncryptsBothWays() {
        // Throughout, pair[0] serves as the public key and pair[1] as the private one; a second
        // seed must give a different public key.
        String[] pair = PkCrypt.makeKeyPair("", "seed one");
        String sealed = PkCrypt.encryptWithPublicKey("secret", pair[0]);
        assertEquals("secret", PkCrypt.decryptWithPrivateKey("", sealed, pair[1]));
        // The reverse direction: text sealed with the private key is read back with the public
        // key.
        String signed = PkCrypt.encryptWithPrivateKey("", "signed text", pair[1]);
        assertEquals("signed text", PkCrypt.decryptWithPublicKey(signed, pair[0]));
        assertNotEquals(pair[0], PkCrypt.makeKeyPair("", "seed two")[0]);
    }

    @Test
    public void receiptsAndFingerprintsDependOnTheirDetails() {
        // Each pair differs only in its last argument, so each result must depend on it.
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
        // Every element of the digest array must be set; the first must change when one byte of
        // the file changes, and must also differ for two files holding equal bytes.
        String[] first = Signature.makeLibDigest(f.getPath(), "key", "seed", true);
        for (String s : first) assertNotNull(s);
        Files.write(f.toPath(), new byte[] {1, 2, 4});
        assertNotEquals(first[0], Signature.makeLibDigest(f.getPath(), "key", "seed", true)[0]);
        File other = File.createTempFile("other", ".bin");
        other.deleteOnExit();
        Files.write(other.toPath(), new byte[] {1, 2, 4});
        assertNotEquals(Signature.makeLibDigest(f.getPath(), "key", "seed", true)[0],
                Signature.makeLibDigest(other.getPath(), "key", "seed", true)[0]);
        // A class-path resource name, not a file path, must also give a full array.
        for (String s : Signature.makeLibDigest("com/vs/ils/crypt/Crypt.class", "key", "seed", true))
            assertNotNull(s);
    }

    @Test
    public void libDigestOfAClassPathFileInAFolderWithASpace() throws Exception {
        // The directory prefix holds a space, which the class-path lookup must cope with.
        File dir = Files.createTempDirectory("lib dir").toFile();
        File lib = new File(dir, "spaced.bin");
        dir.deleteOnExit();
        lib.deleteOnExit();
        Files.write(lib.toPath(), new byte[] {1, 2, 3});
        // The child's working directory is the folder's parent, so the relative name spaced.bin
        // can only be found through the class path; its errors go to this process's error stream.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path") + File.pathSeparator + dir, CryptTest.class.getName())
                .directory(dir.getParentFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The output is read fully before waitFor so that the child cannot block on a full pipe.
        String byName = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        assertEquals(Signature.makeLibDigest(lib.getPath(), "key", "seed", true)[0], byName);
    }

    /** Run in a JVM whose class path holds the folder with a space. */
    public static void main(String[] args) {
        // print, not println, so the output is exactly the digest and compares equal.
        System.out.print(Signature.makeLibDigest("spaced.bin", "key", "seed", true)[0]);
    }
}
