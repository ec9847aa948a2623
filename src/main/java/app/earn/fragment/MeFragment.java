/*
 * Builds the Me tab by inflating fragment_me and wiring each entry view to start the activity
 * paired with it. The two static arrays are parallel: the id at index i opens the class at index
 * i. To add or move an entry, edit both arrays at the same position.
 */
package app.earn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.CheckingandEarnActivity;
import com.welvedex.mall.earn.cash.activity.ClickGameAndEarnActivity;
import com.welvedex.mall.earn.cash.activity.ContactUsActivity;
import com.welvedex.mall.earn.cash.activity.HowToFreezGiga;
import com.welvedex.mall.earn.cash.activity.MoreAppListActivity;
import com.welvedex.mall.earn.cash.activity.NewActivity;
import com.welvedex.mall.earn.cash.activity.NewsTabActivity;
import com.welvedex.mall.earn.cash.activity.PrivacyPolicy;
import com.welvedex.mall.earn.cash.activity.ProfileActivity;
import com.welvedex.mall.earn.cash.activity.TermsAndConditions;
import com.welvedex.mall.earn.cash.activity.VideoActivity;

/**
 * Me tab: one entry per screen; a click on an entry opens its screen.
 */
public class MeFragment extends Fragment {

    /**
     * The length of this array drives the loop, so entryScreens needs at least as many elements.
     * Each id must exist in fragment_me, or findViewById returns null and setOnClickListener
     * throws.
     */
    static final int[] entryIds = {R.id.txtProfile, R.id.txtContactUs, R.id.txtHowToUse, R.id.txtPrivacyPolicy,
            R.id.txtTerms, R.id.txtOffers, R.id.txtNews, R.id.txtGameCenter, R.id.txtVideos,
            R.id.txtCheckingEarn, R.id.txtMoreApps};

    static final Class<?>[] entryScreens = {ProfileActivity.class, ContactUsActivity.class, HowToFreezGiga.class,
            PrivacyPolicy.class, TermsAndConditions.class, NewsTabActivity.class, NewActivity.class,
            ClickGameAndEarnActivity.class, VideoActivity.class, CheckingandEarnActivity.class,
            MoreAppListActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        for (int i = 0; i < entryIds.length; i++) {
            // Copied into a final local on each pass, so each listener keeps its own class rather
            // than the loop index. For example, the fifth entry, txtTerms, always opens
            // TermsAndConditions.
            final Class<?> screen = entryScreens[i];
            view.findViewById(entryIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
        return view;
    }
}
