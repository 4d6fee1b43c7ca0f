/*
 * Receives channel message snapshots and phone type changes, and answers whether a uid can send.
 */
package app.zenbeza;

import message.ChannelSnapshot;

public interface ChannelMessageCallback {
    void onReceiveMessage(ChannelSnapshot snapshot);

    void onPhoneTypeChange();

    boolean canSendMessageNative(long uid);
}
