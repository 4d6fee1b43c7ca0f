package channelevent;

/** Posted when an admin disables or enables the mic queue: the new state and the admin. */
public class MicStateDisableEvent {
    private final boolean disableMic;
    private final long adminUid;

    public MicStateDisableEvent(boolean disableMic, long adminUid) {
        this.disableMic = disableMic;
        this.adminUid = adminUid;
    }

    public boolean isDisableMic() {
        return disableMic;
    }

    public long getAdminUid() {
        return adminUid;
    }
}
