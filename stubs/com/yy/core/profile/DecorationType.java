// Stand-in for the profile core's DecorationType (com.yy.core.profile): which decorations a user
// card shows.
package com.yy.core.profile;

public enum DecorationType {
    DEFAULT, CHANNEL
}
