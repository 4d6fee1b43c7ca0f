package com.yy.mobile.plugin.fennero.newslide.scenario

import kotlinx.serialization.Serializable

/** A scenario's automatic swiping; nothing reads its settings yet, so none are kept. */
@Serializable
class AutoSwipeConfig
