/*
 * Carries the login result (access token and user) and writes it to a Parcel so it can travel in
 * an Intent or Bundle. Each nested object is preceded by an int flag, 1 for present and 0 for
 * null, and reading stops at the first 0.
 */
package com.app.bfb.register_login.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class NewLoginInfo implements Parcelable {
    public Original original;

    public static class Original {
        public User user;
        public String access_token;
    }

    public static class User {
        public String id;
        public String ddusername;
        public String mobile;
    }

    public NewLoginInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. For example, a token with no user arrives
     * as 1, token, 0, which gives an Original whose user stays null.
     */
    protected NewLoginInfo(Parcel in) {
        if (in.readInt() == 0) return;
        original = new Original();
        original.access_token = in.readString();
        if (in.readInt() == 0) return;
        original.user = new User();
        original.user.id = in.readString();
        original.user.ddusername = in.readString();
        original.user.mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(original == null ? 0 : 1);
        if (original == null) return;
        dest.writeString(original.access_token);
        dest.writeInt(original.user == null ? 0 : 1);
        if (original.user == null) return;
        dest.writeString(original.user.id);
        dest.writeString(original.user.ddusername);
        dest.writeString(original.user.mobile);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild instances on the receiving side.
     */
    public static final Creator<NewLoginInfo> CREATOR = new Creator<NewLoginInfo>() {
        @Override
        public NewLoginInfo createFromParcel(Parcel in) {
            return new NewLoginInfo(in);
        }

        @Override
        public NewLoginInfo[] newArray(int size) {
            return new NewLoginInfo[size];
        }
    };
}
