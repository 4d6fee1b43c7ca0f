// Stand-in for the stream SDK wrapper's live info of the team PK play (com.yy.mobile.sdkwrapper.flowmanagement): whether it runs and the video's height-to-width ratio.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.teampk;

public class TeamPKLiveInfoManager {
    public static final TeamPKLiveInfoManager INSTANCE = new TeamPKLiveInfoManager();
    public static final TeamPKLiveInfoManager instance = INSTANCE;
    private volatile boolean teamPking;
    private volatile float ratio = 0.75f;

    public boolean isTeamPkEnabled() {
        return teamPking;
    }

    public boolean isTeamPKing() {
        return teamPking;
    }

    public float getRatio() {
        return ratio;
    }

    public void update(boolean pking, float heightToWidth) {
        teamPking = pking;
        ratio = heightToWidth;
    }
}
