// Stand-in for Mob SecVerify's VerifyException (why a pre-verify or verify failed).
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    public final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "VerifyException{code=" + code + ", message=" + getMessage() + "}";
    }
}
