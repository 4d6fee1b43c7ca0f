package sessionevents;

import com.yy.mobile.bizmodel.live.BaseChannelInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The channel permissions of one user, as the channel service answers a permission query; the
 * requester's context is set on it before it is posted.
 */
public class UserPermissionsResult extends BaseChannelInfo {

    private final long uid;
    private final Set<Integer> permissions;
    /** The answer's result code: a posted answer is a granted one (0). */
    private final int resCode = 0;

    public UserPermissionsResult(long uid, Collection<Integer> permissions) {
        this.uid = uid;
        this.permissions = new HashSet<>(permissions);
    }

    public long getUid() {
        return uid;
    }

    public int getResCode() {
        return resCode;
    }

    public boolean hasPermission(int permission) {
        return permissions.contains(permission);
    }

    @Override
    public String toString() {
        return "UserPermissionsResult{uid=" + uid + ", permissions=" + permissions + "}";
    }
}
