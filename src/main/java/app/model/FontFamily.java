/*
 * Describes one font choice; fileName gives its file in assets.
 */
package app.model;

/**
 * A font family: a system family name, or a file in assets/fonts (fromAssets) with its extension.
 */
public final class FontFamily {
    public String name;
    public boolean fromAssets;
    public String extension = "";

    public FontFamily() {
    }

    public FontFamily(String name) {
        this.name = name;
    }

    /**
     * The file name in assets/fonts.
     */
    public String fileName() {
        // For example, name "mono" with extension "ttf" gives mono.ttf; an empty extension gives
        // the name alone.
        return extension.isEmpty() ? name : name + "." + extension;
    }
}
