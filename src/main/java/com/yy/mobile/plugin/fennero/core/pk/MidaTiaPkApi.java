package com.yy.mobile.plugin.fennero.core.pk;

import androidx.annotation.Nullable;

import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaBattleInfo;
import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaGuestInfo;
import com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig.UnionResourceConfig;

/**
 * Team PK (MidaTia) state of the current room: status 0 none, 1 playing (also the opening
 * countdown), 2 punishing, 3 stopped; the two teams, the guests and their charm.
 */
public interface MidaTiaPkApi {
    int getPkStatus();

    /** Status 1 once the opening countdown is over. */
    boolean isPkPlaying();

    boolean isPKPunishing();

    boolean isPKStopped();

    boolean isPKCountdown();

    void setPkCountdown(boolean isCountdown);

    int getWinningResult();

    int getAnchorTeam();

    /** Team of a guest, 0 when unknown. */
    int getGuestTeam(long uid);

    /** Charm of a user in a team, 0 when unknown. */
    long getUserCharm(long uid, int team);

    @Nullable
    String getMidaTiaRoundId();

    @Nullable
    MidaTiaGuestInfo[] getGuestInfo();

    @Nullable
    MidaTiaBattleInfo getLeftBattleInfo();

    @Nullable
    MidaTiaBattleInfo getRightBattleInfo();

    @Nullable
    MidaTiaBattleInfo getLeftContributorTeamInfo();

    @Nullable
    MidaTiaBattleInfo getRightContributorTeamInfo();

    @Nullable
    UnionResourceConfig getCacheResourceConfig();

    /** Asks the server for the current PK info. */
    void queryMidaTiaPKInfo();

    /** Ends the PK of the current room. */
    void stopGame();
}
