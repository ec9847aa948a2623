// Stand-in for androidx.fragment.app.FragmentActivity: fragments live in the framework FragmentManager (one back stack).
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Returns a new wrapper on every call, unlike FragmentActivity, which keeps one manager.
        return new FragmentManager(getFragmentManager());
    }
}
