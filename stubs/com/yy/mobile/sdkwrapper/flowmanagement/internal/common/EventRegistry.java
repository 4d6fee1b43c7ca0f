// Stand-in for the stream SDK wrapper's flow-management entry (com.yy.mobile.sdkwrapper.flowmanagement):
// the client role (FlowRoleManager), whether the device can take the mic, and whether the global
// channel audio has been turned on.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.common;

import tv.athena.live.streambase.model.ClientRole;

public class EventRegistry {
    private static final EventRegistry INSTANCE = new EventRegistry();
    private volatile boolean globalAudioEnabled;

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public static FlowRoleManager getRoleManager() {
        return FlowRoleManager.getInstance();
    }

    public ClientRole getRole() {
        return getRoleManager().getRole();
    }

    /** The media engine runs on every device here, so the mic is supported. */
    public boolean isMicSupported() {
        return true;
    }

    public void onGlobalAudioEnabled() {
        globalAudioEnabled = true;
    }

}
