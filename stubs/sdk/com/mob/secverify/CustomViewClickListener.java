// Stand-in for Mob SecVerify's CustomViewClickListener (clicks on the custom views added to the auth page).
package com.mob.secverify;

import android.view.View;

public interface CustomViewClickListener {
    void onClick(View view);
}
