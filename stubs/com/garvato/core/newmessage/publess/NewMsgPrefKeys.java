// Stand-in for the message core's NewMsgPrefKeys (com.garvato.core.newmessage.publess): the
// preference keys of the message switches, and the debug switch for receiving.
package com.garvato.core.newmessage.publess;

public final class NewMsgPrefKeys {
    private static volatile boolean debugReceiveEnabled = true;

    private NewMsgPrefKeys() {
    }

    public static String getNewMsgSwitchKey() {
        return "new_msg_switch";
    }

    public static String getOldBroadcastKey() {
        return "old_broadcast";
    }

    public static String getOldBroadcastEnableKey() {
        return "old_broadcast_enable";
    }

    public static boolean isDebugReceiveEnabled() {
        return debugReceiveEnabled;
    }

    public static void setDebugReceiveEnabled(boolean enabled) {
        debugReceiveEnabled = enabled;
    }
}
