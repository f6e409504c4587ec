/*
 * Opens the message list of one type. start puts msg_list_type_id, msg_list_title and deletable
 * into the Intent, and onCreate shows the member-page layout with msg_list_title as its title.
 */
package com.app.bfb.message.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.OperationHandler;

/** The message list of one message type. Operations clicked here run through its own handler. */
public class MessageList extends BaseActivity {

    /**
     * Public and created in onCreate with this activity, so code that holds the activity can
     * dispatch through it.
     */
    public OperationHandler operationHandler;

    public static void start(BaseActivity activity, String msgListTypeId, String msgListTitle, int deletable) {
        Intent intent = new Intent(activity, MessageList.class);
        intent.putExtra("msg_list_type_id", msgListTypeId);
        intent.putExtra("msg_list_title", msgListTitle);
        intent.putExtra("deletable", deletable);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_page);
        operationHandler = new OperationHandler(this);
        initTitleBar(true, getIntent().getStringExtra("msg_list_title"), false, false);
    }
}
