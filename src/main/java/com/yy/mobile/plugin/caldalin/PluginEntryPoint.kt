/*
 * Enum singleton that serves as this plugin's entry point and forwards initialize, mainEntry and
 * terminate to BasePluginEntryPoint.INSTANCE. Before forwarding initialize, it installs a
 * DartsFactoryRegistrar as the listener. The listener's addDartsFactories appends two generated
 * Darts factory proxies to the list it is given, and its other hooks do nothing.
 */
package com.yy.mobile.plugin.caldalin

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.android.sniper.apt.darts.`basemediadreamerimpl$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`livebaseapi$$$DartsFactory$$$proxy`
import com.yy.mobile.plugin.PluginEntryListener as CommonAuthUnicastEventArgs

enum class PluginEntryPoint : IPluginEntryPoint {
  INSTANCE;

  override fun initialize(manager: IPluginManager?) {
    BasePluginEntryPoint.INSTANCE.apply {
      // The listener is set before initialize is forwarded, so it is already in place when
      // BasePluginEntryPoint initializes.
      setListener(DartsFactoryRegistrar())
      initialize(manager)
    }
  }

  override fun mainEntry(
    intent: Intent?,
    activity: Activity?,
    parentView: ViewGroup?
  ) {
    BasePluginEntryPoint.INSTANCE.mainEntry(intent, activity, parentView)
  }

  override fun terminate(manager: IPluginManager?) {
    BasePluginEntryPoint.INSTANCE.terminate(manager)
  }

  /**
   * Extends the imported listener type, aliased here as CommonAuthUnicastEventArgs. Only the
   * factory list hook does any work.
   */
  private class DartsFactoryRegistrar : CommonAuthUnicastEventArgs() {
    override fun addDartsFactories(dartsFactoryList: MutableList<DartsFactory>) {
      dartsFactoryList.apply {
        // Adds this plugin's Darts factory proxies to the list being built.
        add(`basemediadreamerimpl$$$DartsFactory$$$proxy`())
        add(`livebaseapi$$$DartsFactory$$$proxy`())
      }
    }

    /**
     * This hook and onDoActionFinish are deliberately empty.
     */
    override fun beforeDartsInitialize() {
    }

    override fun onDoActionFinish() {
    }
  }
}
