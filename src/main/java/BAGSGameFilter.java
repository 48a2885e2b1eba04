import java.io.File;

import javax.swing.filechooser.FileFilter;

public class BAGSGameFilter extends FileFilter {

    /**
     * Accept all directories and all .jar and .properties files.
     */
    public boolean accept(File f) {
        // Directories are accepted so the chooser can still open them.
        if (f.isDirectory()) {
            return true;
        }

        String extension = BAGSUtils.getExtension(f);
        // A file with no extension is rejected, and the extension must equal one of the two
        // strings exactly.
        if (extension != null) {
            if (extension.equals("jar") ||
                extension.equals("properties")) {
                    return true;
            } else {
                return false;
            }
        }

        return false;
    }

    //The description of this filter
    public String getDescription() {
            return "BAGS Game files";
    }
}
