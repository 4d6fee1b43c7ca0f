package app.channel.event;

import com.garvato.core.user.UserInfo;

import java.util.Map;

/**
 * Posted when a user's details asked for have arrived: the user, the profile (null when it could
 * not be had), the extras of the request, whether it was forced, and the user's profession and area.
 */
public class RequestDetailUserInfoEvent {
    private final long uid;
    private final UserInfo userInfo;
    private final Map<String, String> extra;
    private final boolean flag;
    private final String professionInfo;
    private final String areaInfo;

    public RequestDetailUserInfoEvent(long uid, UserInfo userInfo, Map<String, String> extra, boolean flag,
                                      String professionInfo, String areaInfo) {
        this.uid = uid;
        this.userInfo = userInfo;
        this.extra = extra;
        this.flag = flag;
        this.professionInfo = professionInfo;
        this.areaInfo = areaInfo;
    }

    public long getUid() { return uid; }
    public long getUserId() { return uid; }
    public UserInfo getUserInfo() { return userInfo; }
    public Map<String, String> getExtra() { return extra; }
    public boolean getFlag() { return flag; }
    public String getProfessionInfo() { return professionInfo; }
    public String getAreaInfo() { return areaInfo; }
}
