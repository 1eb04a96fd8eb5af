// Stand-in for JPush JMessage's UserInfo (cn.jpush.im.android.api.model), whose IM service can't be reached here:
// only the members the app calls. A user known by name only: no avatar, no nickname, nobody is a friend.
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {

    private final String userName;
    private final String appKey;

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    /** Null: the stand-in keeps no avatars. */
    public File getAvatarFile() {
        return null;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Empty: the stand-in keeps no nicknames (the app then shows the user name). */
    public String getNickname() {
        return "";
    }

    public boolean isFriend() {
        return false;
    }
}
