package sessevent;

import java.util.Collections;
import java.util.Set;

/** Posted when a user's permissions in the channel change: the user and the permission codes held. */
public class SessUpdateUserPermEventArgs {
    private final long uid;
    private final Set<Integer> permissions;

    public SessUpdateUserPermEventArgs(long uid, Set<Integer> permissions) {
        this.uid = uid;
        this.permissions = permissions == null ? Collections.<Integer>emptySet() : permissions;
    }

    public long getUid() {
        return uid;
    }

    public boolean hasPermission(int code) {
        return permissions.contains(code);
    }
}
