/*
 * Gives the boot activity lifecycle callback a one-entry list of activity class names to exclude,
 * holding only ChannelProcessorTransparent's class name.
 */
package com.yy.mobile.plugin.fennero

import com.yy.mobile.plugin.fennero.ui.processor.ChannelProcessorTransparent
import com.yy.peiwan.util.BootsActLifeCycleCallBack

class PluginEntryPointExcludeActInjector : BootsActLifeCycleCallBack.ExcludeActInjector {
    override fun excludedActList(): List<String> {
        return listOf(ChannelProcessorTransparent::class.java.name)
    }
}
