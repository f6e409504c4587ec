/*
 * Groups a code token, mobile, token and a login User.
 */
package com.app.bfb.register_login.entities;

public class SMSCodeInfo {
    public String codetoken;
    public String mobile;
    public String token;
    public NewLoginInfo.User user;
}
