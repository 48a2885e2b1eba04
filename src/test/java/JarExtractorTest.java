/*
 * Tests JarExtractor against small jars built on the fly. Entries must be written under the output
 * folder, but the META-INF folder holding the manifest must not be. An entry whose name climbs out
 * of the output folder must make extract throw and leave nothing outside.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a jar with a manifest, as the jar tool does, and the given entries ("name/" is a folder). */
    static File makeJar(File jar, String... namesAndTexts) throws Exception {
        // Arguments are read in pairs, name then contents, and a folder entry is given an empty
        // text.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        // Passing the manifest makes JarOutputStream write it as the first entry, which
        // extractsEntriesButNotMetaInf then expects to be skipped.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new JarEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            }
        }
        return jar;
    }

    @Test
    public void extractsEntriesButNotMetaInf() throws Exception {
        File jar = makeJar(tmp.newFile("g.jar"), "g/", "", "g/a.txt", "hello");
        File out = tmp.newFolder("out");

        new JarExtractor(jar.getPath(), out.getPath() + "/").extract();

        assertEquals("hello", new String(Files.readAllBytes(new File(out, "g/a.txt").toPath()), "UTF-8"));
        assertFalse(new File(out, "META-INF").exists());
    }

    @Test
    public void refusesEntryOutsideOutputFolder() throws Exception {
        File jar = makeJar(tmp.newFile("bad.jar"), "../outside.txt", "x");
        File out = tmp.newFolder("out");

        try {
            new JarExtractor(jar.getPath(), out.getPath() + "/").extract();
            fail("an entry outside the output folder was extracted");
        } catch (Exception expected) {
        }
        // This is checked even after the exception, since a file written before the throw would
        // still sit in the temp root, one level above out.
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
    }
}
