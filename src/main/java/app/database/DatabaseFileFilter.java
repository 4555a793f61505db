/*
 * Accepts directory entries by name: any name ending in .zip is rejected and, unless allowSmall is
 * set, so is any .sqlite file of 10000 bytes or more.
 */
package app.database;

import java.io.File;
import java.io.FilenameFilter;

public final class DatabaseFileFilter implements FilenameFilter {

    public final boolean allowSmall;

    public DatabaseFileFilter(boolean allowSmall) {
        this.allowSmall = allowSmall;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return (this.allowSmall || (!filename.endsWith(".sqlite") || new File(dir, filename).length() < 10000L))
                && !filename.endsWith(".zip");
    }

}
