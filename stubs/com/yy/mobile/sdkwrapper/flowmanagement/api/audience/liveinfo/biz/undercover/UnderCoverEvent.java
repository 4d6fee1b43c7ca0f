// Stand-in for the stream SDK wrapper's event of the undercover play starting or ending (com.yy.mobile.sdkwrapper.flowmanagement).
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.undercover;

public class UnderCoverEvent {
    private final boolean enabled;

    public UnderCoverEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
