// Stand-in for the stream SDK wrapper's mix-stream white list switch (com.yy.mobile.sdkwrapper.flowmanagement).
package com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config;

public class MixWhiteListConfig {
    private static final MixWhiteListConfig INSTANCE = new MixWhiteListConfig();
    private volatile boolean hitWhiteList;
    private volatile boolean audienceRole = true;

    public static MixWhiteListConfig getInstance() {
        return INSTANCE;
    }

    public boolean isHitWhiteList() {
        return hitWhiteList;
    }

    public void setHitWhiteList(boolean hit) {
        hitWhiteList = hit;
    }

    /** Switches the media role to the one the white list calls for: anchor-side mixing when hit, audience otherwise. */
    public void changeRole() {
        audienceRole = !hitWhiteList;
    }

    public boolean isAudienceRole() {
        return audienceRole;
    }
}
