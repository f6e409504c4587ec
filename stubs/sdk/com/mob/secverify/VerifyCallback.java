// Stand-in for Mob SecVerify's VerifyCallback (result of the one-key auth page).
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;

public abstract class VerifyCallback extends OperationCallback<VerifyResult> {
    public abstract void onOtherLogin();

    public abstract void onUserCanceled();
}
