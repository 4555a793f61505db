package app.database;

import java.io.File;
import java.io.FilenameFilter;

public final class ZipFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String filename) {
        // The match is case-sensitive, so "DATA.ZIP" is rejected.
        return filename.endsWith(".zip");
    }
}
