package micadmin;

/** An admin's mic operations on the channel; the channel controller of the live plug-in is one. */
public interface MicAdminApi {

    /** Closes the mic of the current speaker, as an admin. */
    void adminCloseMic();
}
