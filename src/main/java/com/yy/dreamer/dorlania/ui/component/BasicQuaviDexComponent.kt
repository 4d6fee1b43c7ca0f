package com.yy.dreamer.dorlania.ui.component

import com.yy.mobile.plugin.fennero.ui.components.quavidex.BaseQuaviDexComponent

/**
 * Inherits all behaviour from BaseQuaviDexComponent without overriding anything.
 */
class BasicQuaviDexComponent : BaseQuaviDexComponent()
