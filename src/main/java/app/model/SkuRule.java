package app.model;

/**
 * One dictionary keyword of a language: its help link and whether it is a function, an attribute
 * or an object. pattern is the part after '|' of a "keyword|pattern" entry.
 */
public final class SkuRule {
    public int type;
    public String pattern;
    public String keyword;
    public String label;
    public boolean hiddenFlag;
    public boolean requiredFlag;
    public boolean exclusiveFlag;
}
