package rolechange;

/**
 * A user's channel role changed to this one.
 */
public class RoleChangeArgs {

    private final long uid;
    private final int role;

    public RoleChangeArgs(long uid, int role) {
        this.uid = uid;
        this.role = role;
    }

    public long getUid() {
        return uid;
    }

    public int getRole() {
        return role;
    }
}
