// Stand-in for androidx.appcompat.app.ActionBar: wraps the framework android.app.ActionBar (no-op when the window has none).
package androidx.appcompat.app;

/**
 * Concrete, unlike androidx's abstract class; setters do nothing without a framework bar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        if (bar != null) bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setTitle(CharSequence title) {
        if (bar != null) bar.setTitle(title);
    }

    public void setElevation(float elevation) {
        if (bar != null) bar.setElevation(elevation);
    }
}
