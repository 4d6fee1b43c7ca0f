package signal;

/** Tells the channel service about the signed-in user: uid, whether signed in, and nicknames. */
public interface BzInfoProvider {
    String getNickName(long uid);

    long getUid();

    boolean isLogin();
}
