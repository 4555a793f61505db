/*
 * Holds one row of the lang table, together with how many non-empty examples that language has.
 */
package ru.ixmelin.obraztsov_develop.codesamples.BasicTypes;

public class LangType {
    public int id_lang;
    public String name;                                                         // название языка
    public boolean is_ready;                                                    // переведены ли элементы меню и т.п. на этот язык
    public int samples_count;                                                   // количество примеров

    public LangType(int id_lang, String name, boolean is_ready, int samples_count) {
        this.id_lang = id_lang;
        this.name = name;
        this.is_ready = is_ready;
        this.samples_count = samples_count;
    }

    /**
     * True when the language is marked ready or has more than 170 samples. A language that is not
     * ready gives false at 170 samples and true at 171.
     */
    public boolean needBought() {
        return is_ready || samples_count > 170;
    }
}
