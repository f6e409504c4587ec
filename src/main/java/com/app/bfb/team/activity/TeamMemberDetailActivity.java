/*
 * Opens a plain screen titled team_member_detail, started with a member's uid, a role type and a
 * type value as extras.
 */
package com.app.bfb.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** A team member's details (plain screen). */
public class TeamMemberDetailActivity extends BaseActivity {

    /**
     * Extras go under the keys "uid", "roleType" and "type"; a reader must use the same keys and
     * read the last two as int extras.
     */
    public static void start(Activity activity, String uid, int roleType, int type) {
        Intent starter = new Intent(activity, TeamMemberDetailActivity.class);
        starter.putExtra("uid", uid);
        starter.putExtra("roleType", roleType);
        starter.putExtra("type", type);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initTitleBar(true, getString(R.string.team_member_detail), false, false);
    }
}
