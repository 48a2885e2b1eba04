import java.io.File;

public class BAGSUtils {

    /**
     * The part of the file's name after its last '.', or null when the name has none.
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // A name ending in '.' gives "", not null; "a.tar.gz" gives "gz".
        return i < 0 ? null : name.substring(i + 1);
    }
}
