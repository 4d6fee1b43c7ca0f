package sessionevents;

import com.yy.mobile.bizmodel.live.BaseChannelInfo;

import java.util.List;

/**
 * One page of a sub channel's users (from position pos on), as the channel service answers a page
 * query; the requester's context is set on it before it is posted.
 */
public class UserInfoPageResult extends BaseChannelInfo {

    private final long subSid;
    private final int pos;
    public final List userInfoList;

    public UserInfoPageResult(long subSid, int pos, List userInfoList) {
        this.subSid = subSid;
        this.pos = pos;
        this.userInfoList = userInfoList;
    }

    public long getSubSid() {
        return subSid;
    }

    public int getPos() {
        return pos;
    }

    public List getUserInfoList() {
        return userInfoList;
    }

    public List getUInfos() {
        return userInfoList;
    }
}
