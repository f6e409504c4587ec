// Stand-in for Mob SecVerify's VerifyResult (the operator token the app sends to its server).
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String token;
    private final String opToken;
    private final String operator;

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
