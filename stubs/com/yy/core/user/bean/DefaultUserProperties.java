// Stand-in for the user core's DefaultUserProperties (com.yy.core.user.bean): what a user without
// own settings shows, such as the default avatar and nick.
package com.yy.core.user.bean;

public class DefaultUserProperties {
    public String defaultAvatar = "";

    public String defaultNick = "";

    public String getDefaultAvatar() {
        return defaultAvatar;
    }

    public String getDefaultNick() {
        return defaultNick;
    }
}
