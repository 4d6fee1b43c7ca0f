// Stand-in for the user core's DreamerUserInfo (com.yy.core.user.bean): a user's basic info.
package com.yy.core.user.bean;

public class DreamerUserInfo {
    public long uid;
    public String nickName = "";
    public String avatar = "";
    public GenderState gender = GenderState.Unknown;
}
