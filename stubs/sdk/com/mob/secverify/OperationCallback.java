// Stand-in for Mob SecVerify's OperationCallback (result of SecVerify calls).
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(VerifyException e);
}
