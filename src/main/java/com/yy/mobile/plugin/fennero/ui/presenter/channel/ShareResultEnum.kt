package com.yy.mobile.plugin.fennero.ui.presenter.channel

/** How a share through the share panel ended. */
enum class ShareResultEnum {
    COPY,
    SUCCESS,
    CANCEL,
    FAIL
}
