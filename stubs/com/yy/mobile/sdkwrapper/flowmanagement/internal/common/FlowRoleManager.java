// Stand-in for the stream SDK wrapper's client role (com.yy.mobile.sdkwrapper.flowmanagement): audience unless the client was made an anchor.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.common;

public class FlowRoleManager {
    private static final FlowRoleManager INSTANCE = new FlowRoleManager();
    private volatile boolean audienceRole = true;

    public static FlowRoleManager getInstance() {
        return INSTANCE;
    }

    public boolean isAudienceRole() {
        return audienceRole;
    }

    public void setAudienceRole(boolean audience) {
        audienceRole = audience;
    }

    public void setAudienceRole() {
        setAudienceRole(true);
    }

    public void setAnchorRole() {
        setAudienceRole(false);
    }

    public tv.athena.live.streambase.model.ClientRole getRole() {
        return audienceRole ? tv.athena.live.streambase.model.ClientRole.Audience : tv.athena.live.streambase.model.ClientRole.Anchor;
    }
}
