package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

/**
 * How the room's pendant area is laid out (PendantLayoutCalculator.calcPendantLayout): which of
 * the activity bar (small or big) and the common-play pendant fit in the height the chat leaves,
 * or the mini-game layout.
 */
enum class PendantState {
    None,
    MiniGames,
    OnlyCommonPlay,
    OnlySmallActiveBar,
    OnlyBigActiveBar,
    SmallActiveBarAndCommonPlay,
    BigActiveBarAndCommonPlay
}
