// Stand-in for the stream SDK wrapper's undercover play event under the name AudienceVideoElraRen
// (com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.undercover): the
// UnderCoverEvent that the room's event proxy observes.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.undercover;

public class AudienceVideoElraRen extends UnderCoverEvent {
    public AudienceVideoElraRen(boolean enabled) {
        super(enabled);
    }
}
