/*
 * Static helpers with no state of their own. unzip copies each file entry of a zip into a folder,
 * and sampleHtml builds a sample's styled HTML from its parts plus the font and theme in Prefs.
 * plainText turns such HTML back into text for lookups like ActionCallback's. copyNeedsPurchase
 * checks the shared catalog before a copy or share.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.billing2.ProductCatalog;
import app.model.FontFamily;
import app.ui.DialogClickListener;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * The app's own helpers: unzipping the databases, the HTML of a sample page and its plain text,
 * and the purchase gate of copying.
 */
public final class AppHelpers {

    /**
     * Private, so the class is never instantiated.
     */
    private AppHelpers() {
    }

    /**
     * Unzips every file of the stream into the folder, which is made when missing.
     */
    public static void unzip(String dir, InputStream stream) throws IOException {
        // mkdirs does nothing when the folder already exists.
        new File(dir).mkdirs();
        try (ZipInputStream zip = new ZipInputStream(stream)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Directory entries create no folder. Each file entry is written under its own
                // name relative to dir.
                if (entry.isDirectory()) {
                    continue;
                }
                // A file that already exists is overwritten.
                try (OutputStream out = new FileOutputStream(new File(dir, entry.getName()))) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * The text as stored: the sample data holds plain text. null gives "".
     */
    public static String storedText(String s) {
        return s == null ? "" : s;
    }

    /**
     * The body of a sample page: description, code, result, image, documentation link and video
     * link. In new-line mode the &amp;nbsp; beside operators, brackets, quotes and longer words
     * become spaces, so that long lines wrap there.
     */
    public static String sampleHtml(String code, String result, String url, String imagePath, String imageDescription,
                           String videoUrl, String description, boolean newLine, boolean lineNumbers) {
        if (newLine) {
            // For example, "x&nbsp;=&nbsp;y" becomes "x&nbsp;= y". "&nbsp;return" becomes "
            // return", but "&nbsp;if" stays, because the word rule needs three or more word
            // characters. The last replace restores an indent of four &nbsp; whose fourth the
            // rules above turned into a space, so it must stay last.
            code = code.replace("=&nbsp;", "= ")
                    .replace("-&nbsp;", "- ")
                    .replace("+&nbsp;", "+ ")
                    .replace("*&nbsp;", "* ")
                    .replace("/&nbsp;", "/ ")
                    .replace("&nbsp;(", " (")
                    .replace("&nbsp;{", " {")
                    .replace("&nbsp;[", " [")
                    .replace("&nbsp;\"", " \"")
                    .replaceAll("&nbsp;(\\w{3,100})", " $1")
                    .replace("&nbsp;&nbsp;&nbsp; ", "&nbsp;&nbsp;&nbsp;&nbsp;");
        }
        if (lineNumbers && !code.isEmpty()) {
            // A limit of -1 keeps trailing empty parts, so code ending in <br> gets a numbered
            // empty last line. For example, "a<br>b" becomes <span
            // class="n">1</span>&nbsp;a<br><span class="n">2</span>&nbsp;b.
            String[] lines = code.split("<br>", -1);
            StringBuilder numbered = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                numbered.append(i == 0 ? "" : "<br>").append("<span class=\"n\">").append(i + 1)
                        .append("</span>&nbsp;").append(lines[i]);
            }
            code = numbered.toString();
        }
        FontFamily font = Prefs.getFont();
        // Underscores become hyphens, so sans_serif gives the CSS family sans-serif.
        String family = font.name.replace('_', '-');
        boolean dark = Prefs.isDarkTheme();
        StringBuilder html = new StringBuilder("<style>");
        if (font.fromAssets) {
            // An asset font is declared under the family name and loaded from fonts/ relative to
            // the page's base URL.
            html.append("@font-face{font-family:'").append(family).append("';src:url('fonts/")
                    .append(font.fileName()).append("')}");
        }
        // .c and .r use the chosen font and do not wrap outside new-line mode; .n greys the line
        // numbers.
        html.append("body{color:").append(dark ? "#E0E0E0" : "#212121").append("}")
                .append("a{color:").append(dark ? "#80CBC4" : "#00695C").append("}")
                .append(".c,.r{font-family:'").append(family).append("';")
                .append(newLine ? "" : "white-space:nowrap;").append("}")
                .append(".k{color:").append(dark ? "#FFB74D" : "#0D47A1").append("}")
                .append(".n{color:#9E9E9E}</style>");
        // Description and code go in unchanged as HTML; only the result is escaped.
        if (!storedText(description).isEmpty()) {
            html.append("<p class=\"d\">").append(description).append("</p>");
        }
        if (!code.isEmpty()) {
            html.append("<div class=\"c\">").append(code).append("</div>");
        }
        if (!storedText(result).isEmpty()) {
            // The result is plain text: it is escaped first, then its new lines become <br>.
            html.append("<p>").append(AppState.currentActivity.getString(R.string.sample_result)).append("</p>")
                    .append("<div class=\"r\">").append(escape(result).replace("\n", "<br>")).append("</div>");
        }
        if (!storedText(imagePath).isEmpty()) {
            html.append("<p><img src=\"").append(imagePath).append("\" style=\"max-width:100%\"/><br>")
                    .append(storedText(imageDescription)).append("</p>");
        }
        if (!storedText(url).isEmpty()) {
            html.append("<p><a href=\"").append(url).append("\">")
                    .append(AppState.currentActivity.getString(R.string.sample_link)).append("</a></p>");
        }
        if (!storedText(videoUrl).isEmpty()) {
            html.append("<p><a href=\"").append(videoUrl).append("\">")
                    .append(AppState.currentActivity.getString(R.string.sample_video)).append("</a></p>");
        }
        return html.toString();
    }

    /**
     * The plain text of an HTML fragment: line breaks become new lines, tags go, and entities
     * become their characters.
     */
    public static String plainText(String html) {
        // Order matters. <br> becomes a new line before tags are stripped. Style blocks are
        // removed with their contents before the general tag rule, which would leave their CSS
        // behind. &amp; is decoded last, so "&amp;lt;" yields "&lt;" rather than "<".
        return storedText(html).replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?s)<style>.*?</style>", "")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
    }

    /**
     * The purchase gate of copying and sharing: while neither the full version nor the copy
     * ability is bought it asks to buy and returns true.
     */
    public static boolean copyNeedsPurchase(String question) {
        // initState runs first, so sharedState is set before it is read.
        AppState.initState();
        ProductCatalog catalog = AppState.sharedState;
        if (catalog.matchesPurchasedBundle() || catalog.copyAbility.isAvailable()) {
            return false;
        }
        // Shows the question with a DialogClickListener and reports that a purchase is needed.
        AppState.showConfirmDialog(question, new DialogClickListener(0));
        return true;
    }

    private static String escape(String text) {
        // & is replaced first, or the & of each new &lt; and &gt; would be escaped again. For
        // example, "a<b & c" becomes "a&lt;b &amp; c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
