/*
 * Data for one UI locale, with a helper that builds its display label.
 */
package app.model;

import app.billing2.AppState;

/**
 * One UI locale of the database: its code, its own name and its names in English and Russian.
 */
public final class LocalizedLabel {
    public String code;
    public String language;
    public String languageEn;
    public String languageRu;
    public boolean ready;

    /**
     * The locale's own name, followed by its name in the current UI language when that differs.
     */
    public String localizedLabel() {
        // Any locale other than "ru" uses the English name. For example, language "Deutsch" with
        // languageEn "German" gives "Deutsch (German)"; a missing or equal translation gives
        // "Deutsch".
        String translated = "ru".equals(AppState.localeCode) ? languageRu : languageEn;
        if (translated == null || translated.isEmpty() || translated.equals(language)) {
            return language;
        }
        return language + " (" + translated + ")";
    }
}
