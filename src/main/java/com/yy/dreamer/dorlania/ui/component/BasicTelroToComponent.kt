package com.yy.dreamer.dorlania.ui.component

import com.yy.mobile.plugin.fennero.ui.components.channelslip.NormalTelroToComponent

/**
 * Inherits all behaviour from NormalTelroToComponent without overriding anything.
 */
class BasicTelroToComponent : NormalTelroToComponent() {
}
