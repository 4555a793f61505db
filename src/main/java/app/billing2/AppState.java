/*
 * Holds process-wide static state: the current activity, the locale, the detected app edition with
 * its flavor flags, and a lazily rebuilt ProductCatalog. The edition, the free and SQL flavors and
 * the pro flag are worked out from substrings of the running package name. Once resolved, they are
 * cached in static fields, with None and 3 marking values not yet known. They stay unresolved
 * while no valid activity exists. getPrefsSuffix and getIdForLanguage turn the detected edition
 * into preference suffixes and numeric ids. Locale state is shared with Prefs: Prefs.applyLocale
 * raises localeChanged, which makes the next getState build a fresh catalog.
 */
package app.billing2;

import app.util.KeyBuilder;
import app.database.DatabaseManager;
import app.model.LocalizedLabel;
import app.ui.FinishActivityListener;
import ru.ixmelin.obraztsov_develop.codesamples.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.Objects;

public abstract class AppState {

    /**
     * Catalog handed out by getState; initState replaces it with a new instance whenever
     * localeChanged is set, and holders of an earlier reference keep the old catalog.
     */
    public static ProductCatalog sharedState;
    /**
     * Starts at -1; Prefs uses it as the cache key for viewed samples and as the default last
     * language, where -1 makes Prefs.getLastLangId fall back to the first enabled id.
     */
    public static int languageId = -1;
    /**
     * The value "-" marks a locale not yet loaded, which makes getCurrentLanguage read it through
     * Prefs.getLocaleKey.
     */
    public static String localeCode = "-";
    /**
     * Overwritten by Prefs.applyLocale with whether the applied locale is listed in the database
     * and marked ready.
     */
    public static Boolean hasExamples = true;

    /**
     * The dialogs, screen checks, getColor2 and the first Prefs.getPrefs call dereference this
     * directly, so it must be non-null before they run.
     */
    public static AppCompatActivity currentActivity;
    /**
     * Captured once, when the class is initialized.
     */
    public static final Date appStartTime = new Date();
    public static final String fullVersionUrl = "http://full_v.com";
    public static final String closeHelpUrl = "http://close_help.com";
    /**
     * None marks that getLanguage has not yet resolved the edition from the package name.
     */
    public static Language languageType = Language.None;

    /**
     * Resolved by getFreeFlavor to 1 when the package name contains "free", 2 otherwise.
     */
    public static int freeFlavor = 3;
    /**
     * Resolved by getSqlFlavor to 1 when the package name contains "sql" and the edition is not
     * SQL, 2 otherwise.
     */
    public static int sqlFlavor = 3;
    /**
     * Written as a side effect of getLanguage's package scan: true when the package name contains
     * "pro".
     */
    public static Boolean isPro = false;
    /**
     * Raised by Prefs.applyLocale and cleared by initState once it has rebuilt the catalog.
     */
    public static boolean localeChanged = false;

    public static ProductCatalog getState() {
        // Builds or rebuilds the catalog first, so a locale change since the last call yields a
        // new instance.
        initState();
        return sharedState;
    }

    public static void initState() {
        // Rebuilds on first use or after a locale change; clearing the flag right after means
        // later calls reuse this catalog until the next change.
        if (sharedState == null || AppState.localeChanged) {
            sharedState = new ProductCatalog();
            localeChanged = false;
        }
    }

    public static int getThemeResId() {
        // Reads the stored dark-theme flag through Prefs, whose first use needs currentActivity.
        final boolean dark = Prefs.isDarkTheme();
        return dark ? R.style.DarkTheme : R.style.CustomLightTheme;
    }

    public static boolean isRtl() {
        // Only the Hebrew and Arabic codes count; Prefs.getLocaleKey maps the legacy "iw" to "he"
        // so Hebrew devices match here.
        return Objects.equals(localeCode, "he") || Objects.equals(localeCode, "ar");
    }

    public static Boolean isLargeScreen() {
        // Reads a boolean resource through currentActivity, so a null activity throws
        // NullPointerException.
        return currentActivity.getResources().getBoolean(R.bool.large_screen);
    }

    public static Boolean isTablet() {
        return currentActivity.getResources()
                .getBoolean(R.bool.is_tablet);
    }

    public static boolean isSmallScreen() {
        // True only when the large_screen resource is set and is_tablet is not.
        return isLargeScreen() && !isTablet();
    }

    public static Activity getCurrentActivity() {

        // Hands out the activity only when KeyBuilder.isValid accepts it; the flavor and language
        // getters treat the resulting null as "cannot resolve yet".
        if (KeyBuilder.isValid(currentActivity)) {
            return currentActivity;
        }

        return  null;
    }

    public static LocalizedLabel getCurrentLanguage() {

        // Loads the locale lazily on first use, while the field still holds the "-" marker.
        if (AppState.localeCode.equals("-")) {
            try {
                AppState.localeCode = Prefs.getLocaleKey();
            } catch (Exception e) {
                AppState.localeCode = "en";
            }
            // Pushes the code into the resource configuration and raises localeChanged; when
            // getLocaleKey derived the code itself, it has already applied it once.
            Prefs.applyLocale();
        }

        // Linear scan of the database locales; the method returns null when none has the current
        // code.
        for (final LocalizedLabel locale: DatabaseManager.getLocales()) {
            if (locale.code.equals(AppState.localeCode)) {
                return locale;
            }
        }

        return null;
    }

    public static void showConfirmDialog(final String message, final DialogInterface.OnClickListener listener) {
        // Yes/no dialog with an empty title; only the positive button gets the listener, while the
        // negative one just dismisses.
        new AlertDialog.Builder(AppState.currentActivity)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public static void showMessageDialog(final String title, final String message,
                                         final FinishActivityListener onOk)
    {
        // Single OK button whose click goes to onOk; a null onOk leaves the button to just
        // dismiss.
        new AlertDialog.Builder(AppState.currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }

    public static String getPrefsSuffix() {

        // Stays empty for None and Universal, which no case matches.
        String suffix = "";

        switch (getLanguage()) {
            case _1C:
                suffix = "_1c";
                break;
            case Java:
                suffix = "_java";
                break;
            case CSharp:
                suffix = "_csharp";
                break;
            case CPlus:
                suffix = "_cplus";
                break;
            case Swift:
                suffix = "_swift";
                break;
            case Python:
                suffix = "_python";
                break;
            case PHP:
                suffix = "_php";
                break;
            case JavaScript:
                suffix = "_javascript";
                break;
            case TypeScript:
                suffix = "_typescript";
                break;
            case Golang:
                suffix = "_golang";
                break;
            case Kotlin:
                suffix = "_kotlin";
                break;
            case Ruby:
                suffix = "_ruby";
                break;
            case SQL:
                suffix = "_sql";
                break;
            case SqlEN:
                suffix = "_sqlen";
                break;
            case Rust:
                suffix = "_rust";
                break;
        }

        // E.g. the Python edition in a package containing "sql": "_python" becomes "_python_sql";
        // this check also keeps the SQL edition from getting the extra part.
        if (getSqlFlavor() == 1 && getLanguage() != Language.SQL) {
            suffix = suffix.concat("_sql");
        }

        // The free and pro markers are added through KeyBuilder.append after the edition part,
        // free before pro.
        if (getFreeFlavor() == 1) {
            suffix = KeyBuilder.append(suffix, "_free");
        }

        if (isPro()) {
            suffix = KeyBuilder.append(suffix, "_pro");
        }

        return suffix;
    }

    // 3 means the flavor has not been determined yet
    public static int getFreeFlavor() {
        if (freeFlavor != 3) {
            return freeFlavor;
        }

        // Without a valid activity, 3 is returned but not stored, so a later call retries the
        // package check.
        final Context context = getCurrentActivity();

        if (context == null) {
            return 3;
        }

        // Lower-casing makes the substring checks case-insensitive.
        final String package_id = context.getPackageName().toLowerCase();

        if (package_id.contains("free")) {
            freeFlavor = 1;
        } else {
            freeFlavor = 2;
        }

        return freeFlavor;
    }

    // 3 means the flavor has not been determined yet
    public static int getSqlFlavor() {
        if (sqlFlavor != 3) {
            return sqlFlavor;
        }

        final Context context = getCurrentActivity();

        if (context == null) {
            return 3;
        }

        final String package_id = context.getPackageName().toLowerCase();

        // Calls getLanguage, so resolving this flavor may also resolve the edition and isPro.
        if (package_id.contains("sql") && getLanguage() != Language.SQL) {
            sqlFlavor = 1;
        } else {
            sqlFlavor = 2;
        }

        return sqlFlavor;
    }

    public static Language getLanguage() {

        if (languageType != Language.None) {
            return languageType;
        }

        final Context context = getCurrentActivity();

        if (context == null) {
            return Language.None;
        }

        final String package_id = context.getPackageName().toLowerCase();

        // Order matters: "javascript" is tested before "java", which it contains, and "sqlen"
        // before "sql"; e.g. a package with "javascript" resolves to JavaScript, not Java.
        // Anything unmatched becomes Universal, which, being non-None, ends all later scans.
        if (package_id.contains("1c")) {
            languageType = Language._1C;
        } else if (package_id.contains("javascript")) {
            languageType = Language.JavaScript;
        } else if (package_id.contains("typescript")) {
            languageType = Language.TypeScript;
        } else if (package_id.contains("java")) {
            languageType = Language.Java;
        } else if (package_id.contains("swift")) {
            languageType = Language.Swift;
        } else if (package_id.contains("cplus")) {
            languageType = Language.CPlus;
        } else if (package_id.contains("csharp")) {
            languageType = Language.CSharp;
        } else if (package_id.contains("python")) {
            languageType = Language.Python;
        } else if (package_id.contains("php")) {
            languageType = Language.PHP;
        } else if (package_id.contains("golang")) {
            languageType = Language.Golang;
        } else if (package_id.contains("kotlin")) {
            languageType = Language.Kotlin;
        } else if (package_id.contains("rust")) {
            languageType = Language.Rust;
        } else if (package_id.contains("ruby")) {
            languageType = Language.Ruby;
        } else if (package_id.contains("sqlen")) {
            languageType = Language.SqlEN;
        } else if (package_id.contains("sql")) {
            languageType = Language.SQL;
        } else {
            languageType = Language.Universal;
        }

        // isPro is assigned only here, so it keeps its last value until the edition is first
        // resolved.
        isPro = package_id.contains("pro");

        return languageType;
    }

    public static boolean isPro() {
        // Re-reading getLanguage returns the cached edition when one is set; while it is None
        // nothing is resolved here, and isPro keeps its stored value.
        if (languageType != Language.None) {
            languageType = getLanguage();
        }

        return isPro;
    }

    public static String getPackageForLanguage() {

        // Default for editions with no specific entry below, including Universal and None.
        String id = "com.example.appdev.codesamples_pro";

        if (AppState.getLanguage() == Language.Python) {
            id = "com.example.appdev.codesamples_python_pro";
        }
        else if (AppState.getLanguage() == Language._1C) {
            id = "com.example.appdev.codesamples1C_pro";
        }
        else if (AppState.getLanguage() == Language.SQL) {
            id = "com.example.appdev.codesamples_sql_pro";
        }
        else if (AppState.getLanguage() == Language.Golang) {
            id = "com.example.appdev.codesamples_golang_pro";
        }
        else if (AppState.getLanguage() == Language.Java) {
            id = "com.example.appdev.codesamples_java_pro";
        }
        else if (AppState.getLanguage() == Language.Rust) {
            id = "com.example.appdev.codesamples_rust_pro";
        }

        return id;
    }

    public static int getColor2(final int colorId) {

        final Resources.Theme theme = currentActivity.getTheme();

        int color;

        // The theme-aware getColor exists from API 23; older releases use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = currentActivity.getResources().getColor(colorId, theme);
        }
        else {
            color = currentActivity.getResources().getColor(colorId);
        }

        return color;
    }

    public static int getIdForLanguage() {

        final int lang_id;

        // Maps the edition to the numeric id that Prefs.getLangIds returns for single-language
        // builds; None and Universal get -1.
        switch (getLanguage()) {
            case _1C:
                lang_id = 1;
                break;
            case Java:
                lang_id = 2;
                break;
            case CSharp:
                lang_id = 3;
                break;
            case CPlus:
                lang_id = 5;
                break;
            case Swift:
                lang_id = 1;
                break;
            case Python:
                lang_id = 6;
                break;
            case JavaScript:
                lang_id = 7;
                break;
            case PHP:
                lang_id = 10;
                break;
            case TypeScript:
                lang_id = 11;
                break;
            case Golang:
                lang_id = 8;
                break;
            case Kotlin:
                lang_id = 9;
                break;
            case Ruby:
                lang_id = 12;
                break;
            case Rust:
                lang_id = 13;
                break;
            case SQL:
            // Both SQL editions share one id.
            case SqlEN:
                lang_id = 1;
                break;
            default:
                lang_id = -1;
                break;
        }

        return lang_id;
    }
}
