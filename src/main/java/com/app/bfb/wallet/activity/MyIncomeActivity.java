package com.app.bfb.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/** The user's incomes; "tab" is the period to open (0 today, 1 yesterday, 2 this month, 3 last month). */
public class MyIncomeActivity extends BaseActivity {

    /**
     * "tab" travels as an int extra; see the class comment for the values.
     */
    public static void start(Context context, int tab) {
        context.startActivity(new Intent(context, MyIncomeActivity.class).putExtra("tab", tab));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the balance and settlement screens.
        setContentView(R.layout.activity_member_page);
        initTitleBar(true, getString(R.string.my_income_title), false, false);
    }
}
