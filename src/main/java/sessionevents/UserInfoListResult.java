package sessionevents;

import android.util.SparseArray;

import com.garvato.core.user.UserInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.mobile.bizmodel.live.BaseChannelInfo;

import java.util.List;

/**
 * The channel details of the users a query asked for, as the channel service answers it: each
 * user's raw attribute strings (uInfos), their channel users (users), the users' role infos, and
 * the uids whose details are still to be fetched; the requester's context is set on it before it
 * is posted.
 */
public class UserInfoListResult extends BaseChannelInfo {

    public final List<UserStruct> uInfos;
    public final List<ChannelUserInfo> users;
    public final List<UserInfo> roleInfos;
    public final List<Long> uids;

    public UserInfoListResult(List<UserStruct> uInfos, List<ChannelUserInfo> users, List<UserInfo> roleInfos,
                              List<Long> uids) {
        this.uInfos = uInfos;
        this.users = users;
        this.roleInfos = roleInfos;
        this.uids = uids;
    }

    public List<UserStruct> getUserInfoList() {
        return uInfos;
    }

    public List<UserStruct> getUserInfos() {
        return uInfos;
    }

    /** One user's attribute strings by key (100 nick ...), and the flavour nick id worked out from them. */
    public static class UserStruct {
        public final SparseArray<byte[]> stringArray;
        public int flavorNickInt;

        public UserStruct(SparseArray<byte[]> stringArray) {
            this.stringArray = stringArray;
        }
    }
}
