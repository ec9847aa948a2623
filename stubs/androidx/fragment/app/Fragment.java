// Stand-in for androidx.fragment.app.Fragment: a framework android.app.Fragment, hosted by the activity's framework FragmentManager (onCreateView, onResume, getActivity, getContext, startActivity, onOptionsItemSelected come from it).
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
