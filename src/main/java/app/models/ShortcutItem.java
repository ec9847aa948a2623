/*
 * Pairs a title with an int icon. Both are set once in the constructor and never change, since
 * there are no setters.
 */
package app.models;

public class ShortcutItem {

    private String title;
    private int icon;

    public ShortcutItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
