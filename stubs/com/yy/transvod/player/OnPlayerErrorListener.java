// Stand-in for the transvod MP4/effect player SDK (com.yy.transvod.player): a player callback.
package com.yy.transvod.player;

public interface OnPlayerErrorListener {
    void onPlayerError(VodPlayer player, String message, int what, int extra);
}
