/*
 * Checks that Signature.makeLibDigest fills all three results, both for a file given by path and
 * for a class file given by its class-path name. It also checks that the first result changes with
 * the file's bytes and with the file's name. Last, a file found on the class path in a folder
 * whose name holds a space must digest the same as when it is given by path. That case runs this
 * class's main in a child JVM whose class path holds the folder.
 */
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
        // Changing the last byte from 3 to 4 raises the byte sum by one, which must change the
        // first result.
        assertNotEquals(first[0], Signature.makeLibDigest(f.getPath(), "key", "seed", true)[0]);
        File other = File.createTempFile("other", ".bin");
        other.deleteOnExit();
        Files.write(other.toPath(), new byte[] {1, 2, 4});
        // The same bytes under a different file name must still differ, since the name goes into
        // the encoding.
        assertNotEquals(Signature.makeLibDigest(f.getPath(), "key", "seed", true)[0],
                Signature.makeLibDigest(other.getPath(), "key", "seed", true)[0]);
        for (String s : Signature.makeLibDigest("com/vs/ils/crypt/Signature.class", "key", "seed", true))
            assertNotNull(s);
    }

    @Test
    public void libDigestOfAClassPathFileInAFolderWithASpace() throws Exception {
        File dir = Files.createTempDirectory("lib dir").toFile();
        File lib = new File(dir, "spaced.bin");
        dir.deleteOnExit();
        lib.deleteOnExit();
        Files.write(lib.toPath(), new byte[] {1, 2, 3});
        // The child's working folder is the parent of the spaced folder, so spaced.bin is not
        // found as a relative path and must come through the class path; the child's standard
        // error is passed through.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path") + File.pathSeparator + dir, SignatureTest.class.getName())
                .directory(dir.getParentFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String byName = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        // Given by full path, only the name after the last separator is used, so both runs encode
        // the same name, spaced.bin.
        assertEquals(Signature.makeLibDigest(lib.getPath(), "key", "seed", true)[0], byName);
    }

    /** Run in a JVM whose class path holds the folder with a space. */
    public static void main(String[] args) {
        System.out.print(Signature.makeLibDigest("spaced.bin", "key", "seed", true)[0]);
    }
}
