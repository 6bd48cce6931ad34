/*
 * Hosts ReferFriendFragment as a standalone screen with a back button. It sets up the toolbar
 * first. It then places the fragment into the layout's container, with arguments that switch the
 * fragment into back-button mode.
 */
package com.torbeto.torbeto.usecases.refer_friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

public class ReferFriendActivity extends BaseActivity {

     @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.invite_a_friend_and_earn_credits));

        // load the refer friend fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new ReferFriendFragment();
        // add arguments to indicate that the fragment should use back button to close instead of drawer
        Bundle args = new Bundle();
        args.putString("title", getResources().getString(R.string.invite_a_friend_and_earn_credits));
        // The fragment reads this flag in onCreate and in onViewCreated. True hides its options
        // menu and makes it set the back navigation button again from its side.
        args.putBoolean("showBack", true);
        fragment.setArguments(args);

        fragmentTransaction.replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected int getLayoutResource() {
        // This layout must contain R.id.fragment_container, which is the target of the replace in
        // onCreate.
        return R.layout.activity_refer_friend;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Refer Friend View";
    }

}
