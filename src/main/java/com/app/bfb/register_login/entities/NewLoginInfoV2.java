/*
 * Holds only the login result's Original part: token and user.
 */
package com.app.bfb.register_login.entities;

public class NewLoginInfoV2 {
    public NewLoginInfo.Original original;
}
