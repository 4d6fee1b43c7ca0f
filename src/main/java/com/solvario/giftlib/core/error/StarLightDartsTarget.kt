package com.solvario.giftlib.core.error

/** The gift send error handler's lifecycle, under the name GiftSendErrorDelegate uses. */
typealias StarLightDartsTarget = ActivityDelegate
