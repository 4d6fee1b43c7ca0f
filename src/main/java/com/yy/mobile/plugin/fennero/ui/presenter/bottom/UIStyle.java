package com.yy.mobile.plugin.fennero.ui.presenter.bottom;

/**
 * Style of the room's bottom mic button: the normal bar, its vertical form, the mini room and the
 * love room's bottom menu.
 */
public enum UIStyle {
    Normal,
    NormalV2,
    MiniRoom,
    LoveBottomMenu
}
