/*
 * Opens a screen whose text shows the invite code passed to start, formatted through the
 * invitation_code string.
 */
package com.app.bfb.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** Inviting friends with the user's invite code. */
public class ShareRegisterActivity extends BaseActivity {

    /**
     * The extra key "inviteCode" must match the one onCreate reads; without it, getStringExtra
     * returns null, and that null is what the format receives.
     */
    public static void start(Context context, String inviteCode) {
        context.startActivity(new Intent(context, ShareRegisterActivity.class).putExtra("inviteCode", inviteCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_page);
        initTitleBar(true, getString(R.string.share_register_title), false, false);
        ((TextView) findViewById(R.id.page_text)).setText(getString(R.string.invitation_code, getIntent().getStringExtra("inviteCode")));
    }
}
