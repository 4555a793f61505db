/*
 * Callback contract for an item count, an active flag and a title.
 */
package app.ui;

public interface SelectionListener {
    public int getCount();

    public void setActive(boolean enabled);
    public void setTitle(String string);

}
