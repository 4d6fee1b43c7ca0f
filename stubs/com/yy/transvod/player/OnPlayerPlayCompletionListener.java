// Stand-in for the transvod MP4/effect player SDK (com.yy.transvod.player): told when a loop and when the whole play completes.
package com.yy.transvod.player;

public interface OnPlayerPlayCompletionListener {
    void onPlayerPlayCompletion(VodPlayer player);

    default void onPlayerPlayCompletionOneLoop(VodPlayer player) {
    }
}
