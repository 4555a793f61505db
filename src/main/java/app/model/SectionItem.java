/*
 * Row data for the topic list. Ids, title and counts are fixed at construction, while selected,
 * label and sortIndex can change later.
 */
package app.model;

import java.util.ArrayList;

/**
 * One row of the topic list: enabled means the topic has an example, selected that it needs pay,
 * count the examples below it and items the titles of its ancestors. Sorted by sortIndex.
 */
public final class SectionItem implements Comparable<SectionItem> {
    public final int topicId;
    public final int parentId;
    public final String title;
    public final String subtitle;
    public boolean selected;
    public final boolean enabled;
    public final int count;
    public final ArrayList<String> items;
    public String label = "";
    public int sortIndex;

    public SectionItem(int topicId, int parentId, String title, String subtitle, boolean selected,
                       boolean enabled, int count, ArrayList<String> items) {
        this.topicId = topicId;
        this.parentId = parentId;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.enabled = enabled;
        this.count = count;
        this.items = items;
    }

    @Override
    public int compareTo(SectionItem other) {
        // Only sortIndex is compared. Rows left at the default 0 compare equal, and a stable sort
        // keeps them in their incoming order.
        return Integer.compare(sortIndex, other.sortIndex);
    }
}
