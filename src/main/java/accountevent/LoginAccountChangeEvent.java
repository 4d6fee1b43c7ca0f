package accountevent;

/** Posted when the logged-in account changes: the previous and the new uid. */
public class LoginAccountChangeEvent {
    private final long oldUid;
    private final long newUid;

    public LoginAccountChangeEvent(long oldUid, long newUid) {
        this.oldUid = oldUid;
        this.newUid = newUid;
    }

    public long getOldUid() {
        return oldUid;
    }

    public long getNewUid() {
        return newUid;
    }
}
