/*
 * Checks that BAGSGameFilter accepts an existing directory, a .jar name and a file named
 * bags.properties, and rejects a .txt name and a name with no extension. Only the folder is
 * created on disk.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BAGSGameFilterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void acceptsFoldersJarsAndPropertiesOnly() throws Exception {
        BAGSGameFilter filter = new BAGSGameFilter();
        assertTrue(filter.accept(tmp.newFolder("games")));
        assertTrue(filter.accept(new File("x.jar")));
        assertTrue(filter.accept(new File("bags.properties")));
        assertFalse(filter.accept(new File("x.txt")));
        assertFalse(filter.accept(new File("README")));
    }
}
