/*
 * Holds the shared list of selectable font families, which starts with four system families, and
 * an assetsScanned flag that starts false.
 */
package app.billing2;

import app.model.FontFamily;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class FontFamilies {
    public static final ArrayList<FontFamily> fontFamilyNames;
    public static Boolean assetsScanned;

    static {
        fontFamilyNames = new ArrayList<>(Arrays.asList(new FontFamily("monospace"),
                new FontFamily("default"), new FontFamily("sans_serif"), new FontFamily("serif")));
        assetsScanned = false;
    }
}
