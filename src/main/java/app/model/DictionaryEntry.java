/*
 * A plain data holder. ActionCallback compares keyword with the lower-cased tapped word and shows
 * keyword and helpLink.
 */
package app.model;

/**
 * One dictionary keyword of a language: its help link and whether it is a function, an attribute
 * or an object. pattern is the part after '|' of a "keyword|pattern" entry.
 */
public final class DictionaryEntry {
    public int langId;
    public String pattern;
    public String keyword;
    public String helpLink;
    public boolean isFunction;
    public boolean isAttribute;
    public boolean isObject;
}
