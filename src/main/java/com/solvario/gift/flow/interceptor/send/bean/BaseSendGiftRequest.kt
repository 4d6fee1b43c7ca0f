package com.solvario.gift.flow.interceptor.send.bean

import androidx.annotation.Keep

/** A gift send request handed through the send interceptor chain; each kind of sender subclasses it. */
@Keep
abstract class BaseSendGiftRequest
