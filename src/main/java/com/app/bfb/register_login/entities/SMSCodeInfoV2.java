/*
 * Holds a token, a message and a User of NewLoginInfo's type.
 */
package com.app.bfb.register_login.entities;

public class SMSCodeInfoV2 {
    public String token;
    public String message;
    public NewLoginInfo.User user;
}
