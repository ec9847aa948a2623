// Stand-in for androidx.appcompat.app.AppCompatActivity: the framework Activity's action bar and fragments do the work.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    /** Makes the toolbar the action bar, unless the window's theme already gives one (then it stays a plain view). */
    public void setSupportActionBar(Toolbar toolbar) {
        try {
            setActionBar(toolbar);
        } catch (IllegalStateException windowHasActionBar) {
            // the theme's window decor action bar stays the action bar
        }
    }
}
