/*
 * Shows a plain layout with the seek_team_member title; it takes no extras, so start needs only
 * the calling activity.
 */
package com.app.bfb.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Team member search (plain screen). */
public class SeekTeamMemberActivity extends BaseActivity {

    /**
     * Started with startActivity, so no result comes back.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SeekTeamMemberActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.seek_team_member), false, false);
    }
}
