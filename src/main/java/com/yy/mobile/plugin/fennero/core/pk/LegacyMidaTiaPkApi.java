package com.yy.mobile.plugin.fennero.core.pk;

import androidx.annotation.Nullable;

import com.yy.mobile.nano.MidaTiaMessages;
import com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig.UnionResourceConfig;

import pk.lanvotro.PkBattleState;

/**
 * Team PK state of the current room as the earlier protocol (service packets) gives it: status 0
 * none, 1 playing (also the opening countdown), 2 punishing, 3 stopped; close way 0 automatic,
 * 1 by a user. It is the PK battle state (PkBattleState) that callers look up, with its messages as
 * the protocol's own types and the team of a guest.
 */
public interface LegacyMidaTiaPkApi extends PkBattleState {
    int getPkStatus();

    int getPkCloseWay();

    boolean isPkPlaying();

    boolean isPKPunishing();

    boolean isPKStopped();

    boolean isPKCountdown();

    void setPkCountdown(boolean isCountdown);

    boolean isAutoStopPk();

    boolean isUserClosePk();

    boolean isUserOpenPk();

    int getWinningResult();

    int getAnchorTeam();

    int getGuestTeam(long uid);

    long getUserCharm(long uid, int team);

    @Nullable
    String getMidaTiaRoundId();

    @Nullable
    MidaTiaMessages.GuestInfo[] getGuestInfo();

    @Nullable
    MidaTiaMessages.BattleInfo getLeftBattleInfo();

    @Nullable
    MidaTiaMessages.BattleInfo getRightBattleInfo();

    @Nullable
    MidaTiaMessages.ContributorTeamInfo getLeftContributorTeamInfo();

    @Nullable
    MidaTiaMessages.ContributorTeamInfo getRightContributorTeamInfo();

    @Nullable
    UnionResourceConfig getCacheResourceConfig();

    void queryMidaTiaPKInfo();

    void queryDonePk();
}
