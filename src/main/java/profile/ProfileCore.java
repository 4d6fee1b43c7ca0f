package profile;

/**
 * The host's profile core: asks the server for a user's profile and fan count; the answers arrive
 * as events.
 */
public interface ProfileCore {
    void requestProfile(long uid);

    void queryFansNum(long uid);
}
