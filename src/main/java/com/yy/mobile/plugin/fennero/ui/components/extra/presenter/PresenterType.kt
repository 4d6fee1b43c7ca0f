package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

/**
 * The kinds of pendant the room's extra area lays out (PendantLayoutCalculator): the activity bar,
 * the common-play pendant and the side carousel.
 */
enum class PresenterType {
    ActiveBar,
    CommonPlay,
    SideCarousel
}
