/*
 * Static holder for app-wide state used from anywhere in the app: the active Context, topic and
 * language ids, the chosen locale, the open database and the in-app purchase helper. The program
 * variant and its free flag come from substring checks on a fixed package string and are cached.
 * getSuffics and getIdLang read that cached variant. Dialogs, strings and measurements all go
 * through CurrentContext, so it must be assigned before they are called, and getDbWork returns
 * null while it is unset.
 */
package ru.ixmelin.obraztsov_develop.codesamples.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.ixmelin.obraztsov_develop.codesamples.BasicTypes.LocaleInfo;
import ru.ixmelin.obraztsov_develop.codesamples.R;
import ru.ixmelin.obraztsov_develop.codesamples.SqLite.DbWork;
import ru.ixmelin.obraztsov_develop.codesamples.UpdateDB.UpdateDB;

public class WorkLib {
    public static int current_html_id_topic;
    public static Context CurrentContext;
    public static Boolean local_ready = Boolean.valueOf(true);

    public static int current_id_topic;
    public static int current_id_lang = -1;
    /**
     * Holds "-" from the static initializer until getCurrentLocal first reads the saved locale
     * from Settings.
     */
    public static String current_local;

    /**
     * Set once, when the class loads.
     */
    public static Date startTime = new Date();

    /**
     * None means not yet computed, and the getters below use that to compute each value only once.
     */
    private static ProgramTypes _programType;
    private static ProgramFree _programFree;
    private static DbWork mDbWork;
    private static boolean mNeedUpdateInApp;
    private static InAppPurchase mInApp;

    static {
        WorkLib.current_local = "-";
        WorkLib._programType = ProgramTypes.None;
        WorkLib._programFree = ProgramFree.None;
    }

    /**
     * The checks run in a fixed order, and "javascript" must be tested before "java" because it
     * contains it. For the string shown, no keyword matches, so the result is Universal.
     */
    public static ProgramTypes getProgramType() {
        if (WorkLib._programType != ProgramTypes.None) {
            return WorkLib._programType;
        }

        if ("ru.ixmelin.obraztsov_develop.codesamples".toLowerCase().contains("1c")) {
            WorkLib._programType = ProgramTypes._1C;
        } else if ("ru.ixmelin.obraztsov_develop.codesamples".toLowerCase().contains("javascript")) {
            WorkLib._programType = ProgramTypes.JavaScript;
        } else if ("ru.ixmelin.obraztsov_develop.codesamples".toLowerCase().contains("java")) {
            WorkLib._programType = ProgramTypes.Java;
        } else if ("ru.ixmelin.obraztsov_develop.codesamples".toLowerCase().contains("swift")) {
            WorkLib._programType = ProgramTypes.Swift;
        } else if ("ru.ixmelin.obraztsov_develop.codesamples".toLowerCase().contains("cplus")) {
            WorkLib._programType = ProgramTypes.CPlus;
        } else if ("ru.ixmelin.obraztsov_develop.codesamples".toLowerCase().contains("csharp")) {
            WorkLib._programType = ProgramTypes.CSharp;
        } else if ("ru.ixmelin.obraztsov_develop.codesamples".toLowerCase().contains("python")) {
            WorkLib._programType = ProgramTypes.Python;
        } else {
            WorkLib._programType = ProgramTypes.Universal;
        }

        return WorkLib._programType;
    }

    /**
     * Uses the same lazy caching as getProgramType, keyed on the substring "free". For the string
     * shown, the result is No.
     */
    public static ProgramFree getProgramFree() {
        if (WorkLib._programFree != ProgramFree.None) {
            return WorkLib._programFree;
        }

        if ("ru.ixmelin.obraztsov_develop.codesamples".toLowerCase().contains("free")) {
            WorkLib._programFree = ProgramFree.Yes;
        } else {
            WorkLib._programFree = ProgramFree.No;
        }

        return WorkLib._programFree;
    }

    public static Boolean isTablet() {
        return Boolean.valueOf(WorkLib.CurrentContext.getResources().getBoolean(R.bool.is_tablet));
    }

    /**
     * Builds the variant suffix and adds "_free" for free builds, so Java plus free gives
     * "_java_free". Universal returns "" before the free check is made.
     */
    public static String getSuffics() {
        String local_suffics;
        switch (getProgramType()) {
            case _1C:
                local_suffics = "_1c";
                break;
            case Swift:
                local_suffics = "_swift";
                break;
            case Java:
                local_suffics = "_java";
                break;
            case CSharp:
                local_suffics = "_csharp";
                break;
            case CPlus:
                local_suffics = "_cplus";
                break;
            case Python:
                local_suffics = "_python";
                break;
            case JavaScript:
                local_suffics = "_javascript";
                break;
            default:
                return "";
        }

        if (getProgramFree() == ProgramFree.Yes) {
            local_suffics += "_free";
        }

        return local_suffics;
    }

    /**
     * _1C and Swift share id 1. Unmapped variants return -1, the same value current_id_lang starts
     * with.
     */
    public static int getIdLang() {
        switch (getProgramType()) {
            case _1C:
                return 1;
            case Swift:
                return 1;
            case Java:
                return 2;
            case CSharp:
                return 3;
            case CPlus:
                return 5;
            case Python:
                return 6;
            case JavaScript:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Opens the database lazily. If CurrentContext is still null, updateDbWork leaves mDbWork
     * unset and this returns null.
     */
    public static DbWork getDbWork() {
        if (mDbWork == null) {
            updateDbWork();
        }
        return mDbWork;
    }

    /**
     * The flag makes the next getInApp call build a new helper.
     */
    public static void setNeedUpdateInApp() {
        mNeedUpdateInApp = true;
    }

    /**
     * Rebuilds the helper when there is none, when its inner helper is null, or when a rebuild was
     * requested. Clearing the flag limits each request to a single rebuild.
     */
    public static InAppPurchase getInApp() {
        if (mInApp == null || mInApp.IsHelperNull() || mNeedUpdateInApp) {
            mInApp = new InAppPurchase();
            mNeedUpdateInApp = false;
        }
        return mInApp;
    }

    /**
     * Scans the locales from the database and returns the first one whose code equals the current
     * locale, or null if none match.
     */
    public static LocaleInfo getCurrentLocalInfo() {
        for (LocaleInfo localInfo : getDbWork().getLocals()
                ) {
            if (localInfo.local.equals(getCurrentLocal())) {
                return localInfo;
            }
        }

        return null;
    }

    /**
     * Reads Settings only while the field still holds the "-" set in the static initializer, and
     * caches the result after that.
     */
    private static String getCurrentLocal() {
        if (WorkLib.current_local == "-") {
            WorkLib.current_local = Settings.getLocal();
        }
        return WorkLib.current_local;
    }

    /**
     * The bundled database is always opened first, so mDbWork is set even when no update is
     * present or the update is unusable.
     */
    public static void updateDbWork() {
        if (CurrentContext == null) {
            return;
        }

        mDbWork = new DbWork(CurrentContext, UpdateDB.dbFileName);

        if (!UpdateDB.updateExists(CurrentContext)) {
            return;
        }

        DbWork updateDbWork = new DbWork(CurrentContext, UpdateDB.getUpdateDbFileName());

        // The update replaces the bundled file only if it passes isCorrect and has a strictly
        // higher version. With bundled version 5 and update version 5, the bundled one is kept.
        if (updateDbWork.isCorrect() && updateDbWork.getDbVersion() > mDbWork.getDbVersion()) {
            mDbWork = updateDbWork;
        }
    }

    public static void showMessage(String title, String message) {
        showMessage(title, message, null);
    }

    /**
     * Shows a single OK button. A null listener gives a button that only closes the dialog.
     */
    public static void showMessage(String title, String message, DialogInterface.OnClickListener onClickListener) {
        (new AlertDialog.Builder(CurrentContext))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .show();
    }

    public static void showDialog(String title, String message, DialogInterface.OnClickListener positiveButtonOnClickListener, DialogInterface.OnClickListener negativeButtonOnClickListener) {
        getDialogBuilder(title, message, positiveButtonOnClickListener, negativeButtonOnClickListener).show();
    }

    /**
     * Adds a neutral button to the Yes/No dialog. Unlike the next overload, this one sets no
     * cancel listener.
     */
    public static void showDialog(String title, String message, String neutralButtonText, DialogInterface.OnClickListener positiveButtonOnClickListener, DialogInterface.OnClickListener negativeButtonOnClickListener, DialogInterface.OnClickListener neutralButtonOnClickListener) {
        getDialogBuilder(title, message, positiveButtonOnClickListener, negativeButtonOnClickListener).setNeutralButton(neutralButtonText, neutralButtonOnClickListener).show();
    }

    public static void showDialog(String title, String message, String neutralButtonText, DialogInterface.OnClickListener positiveButtonOnClickListener, DialogInterface.OnClickListener negativeButtonOnClickListener, DialogInterface.OnClickListener neutralButtonOnClickListener, DialogInterface.OnCancelListener onCancelListener) {
        getDialogBuilder(title, message, positiveButtonOnClickListener, negativeButtonOnClickListener, onCancelListener).setNeutralButton(neutralButtonText, neutralButtonOnClickListener).show();
    }

    /**
     * Uses the platform Yes and No strings as the positive and negative labels.
     */
    private static AlertDialog.Builder getDialogBuilder(String title, String message, DialogInterface.OnClickListener positiveButtonOnClickListener, DialogInterface.OnClickListener negativeButtonOnClickListener) {
        return (new AlertDialog.Builder(CurrentContext))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, positiveButtonOnClickListener)
                .setNegativeButton(android.R.string.no, negativeButtonOnClickListener);
    }

    /**
     * Same as the overload above, but also registers a listener for when the dialog is dismissed
     * without a button, such as by the back key.
     */
    private static AlertDialog.Builder getDialogBuilder(String title, String message, DialogInterface.OnClickListener positiveButtonOnClickListener, DialogInterface.OnClickListener negativeButtonOnClickListener, DialogInterface.OnCancelListener onCancelListener) {
        return (new AlertDialog.Builder(CurrentContext))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, positiveButtonOnClickListener)
                .setNegativeButton(android.R.string.no, negativeButtonOnClickListener)
                .setOnCancelListener(onCancelListener);
    }

    public static String getString(@StringRes int resId) {
        return CurrentContext.getString(resId);
    }

    /**
     * Measures "Hg" so the height covers both a capital letter and a descender. The width is
     * capped at the screen width, and the height is UNSPECIFIED so the view reports its natural
     * one-line height. setTextSize with a bare number treats textSize as sp.
     */
    public static int getTextHeight(int textSize) {
        TextView textView = new TextView(CurrentContext);
        textView.setText("Hg");
        textView.setTextSize(textSize);
        textView.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /**
     * Returns the width of the default display in pixels.
     */
    private static int getScreenWidth() {
        Display display = ((WindowManager) CurrentContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Computes end minus start, so an end before the start gives a negative result.
     * TimeUnit.convert truncates, so 90000 ms in MINUTES gives 1.
     */
    public static long getDateDiff(Date startDate, Date endDate, TimeUnit timeUnit) {
        long diffInMillies = endDate.getTime() - startDate.getTime();

        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

}
