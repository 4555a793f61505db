/*
 * Static helpers for building text. join, key and appendClause all go through buildString, which
 * appends each part's text to a StringBuilder in order. append and concat are both plain
 * String.concat calls, and no state is kept between calls.
 */
package app.util;

import android.app.Activity;

/**
 * String helpers for preference keys, file names and SQL text.
 */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    /**
     * Joins the parts' text in order: join("bestList", 6) gives "bestList6".
     */
    public static String join(Object... parts) {
        return buildString(new StringBuilder(), parts);
    }

    public static String key(String keyword, int id) {
        return join(keyword, id);
    }

    public static String append(String text, String suffix) {
        return text.concat(suffix);
    }

    public static String concat(String text, String suffix) {
        return text.concat(suffix);
    }

    public static String buildString(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            // StringBuilder.append(Object) writes a null part as the text "null", so join("id",
            // null) gives "idnull".
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Appends a clause to a query, separated by a space.
     */
    public static String appendClause(String query, String clause) {
        // The space is always added: appendClause("SELECT *", "WHERE a=1") gives "SELECT * WHERE
        // a=1", and an empty clause still leaves a trailing space.
        return join(query, " ", clause);
    }

    public static boolean isValid(Activity activity) {
        return activity != null;
    }
}
