// Stand-in for the transvod MP4/effect player SDK (com.yy.transvod.player): a player callback.
package com.yy.transvod.player;

public interface OnPlayerStateUpdateListener {
    void onPlayerStateUpdate(VodPlayer player, int state, int extra);
}
