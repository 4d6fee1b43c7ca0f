package bridge;

import android.content.Context;

/**
 * What the base-media plug-in hands to its small libraries: where the channel was joined from,
 * its template, leaving it, the signed-in uid and a silent sign-in.
 */
public interface MinLibBridge {
    String getJoinChannelFrom();

    String getTemplateId();

    void leaveChannel();

    long getLoginUid();

    void unionSilentLogin(Context context);
}
