/*
 * Builds the invite tab from fragment_invite. It fills in the referral code and wires two buttons,
 * one opening ShareActivity and one opening MyGroupActivity.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.MainActivity;
import com.welvedex.mall.earn.cash.activity.MyGroupActivity;
import com.welvedex.mall.earn.cash.activity.ShareActivity;

/**
 * Invite tab: the user's referral code, sharing it, and the group of users who joined with it.
 */
public class InviteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, container, false);

        // Each id must exist in fragment_invite. A missing one gives null, and the later setText
        // or setOnClickListener call throws.
        TextView referralCodeText = (TextView) view.findViewById(R.id.txtReferralCode);
        Button shareButton = (Button) view.findViewById(R.id.btnShare);
        Button myGroupButton = (Button) view.findViewById(R.id.btnMyGroup);

        // The static MainActivity.referralCode is read once, when the view is created. A later
        // change to that field isn't shown until the view is rebuilt.
        referralCodeText.setText(MainActivity.referralCode);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShareActivity.class));
            }
        });
        myGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyGroupActivity.class));
            }
        });
        return view;
    }
}
