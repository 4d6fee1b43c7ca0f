package com.yy.mobile.plugin.fennero.ui.waitlist

/**
 * The states WaitListPresenter.onStateChange shows on its mic or wait-list button.
 */
enum class MicBtnState {
    GONE,
    JOIN_WAIT,
    CANCEL_WAIT,
    DOWN_MIC,
    NO_LOGIN,
    REQ_UP_MIC,
    UP_MIC
}
