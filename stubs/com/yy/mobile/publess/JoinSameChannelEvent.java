// Stand-in for the host's noble feature switch (com.yy.mobile.publess, imported as
// JoinSameChannelEvent): whether nobles (their icons and entries) are shown; on unless the host's
// configuration turns it off.
package com.yy.mobile.publess;

public final class JoinSameChannelEvent {
    /** The configured switch. */
    public static volatile boolean nobleEnabled = true;

    private JoinSameChannelEvent() {
    }

    public static boolean isNobleEnabled() {
        return nobleEnabled;
    }
}
