/*
 * Registered with Darts as the GameSwitchViewModelProvider. It hands out the game switch view
 * model typed only as GameSwitchViewModelApi.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = GameSwitchViewModelProvider::class)
class GameSwitchViewModelProviderImpl : GameSwitchViewModelProvider {
    override fun obtainGameSwitchViewModel(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory): GameSwitchViewModelApi {
        LogInjectManager.info(
            "Inject_GameSwitchViewModelProvider",
            arrayOf<Any?>("obtainGameSwitchViewModel", owner, factory)
        )
        // ViewModelProvider returns the instance already held in the owner's store, or has the
        // factory create one, so callers with the same owner share one view model.
        val vm = ViewModelProvider(owner, factory).get(GameSwitchViewModel::class.java)
        return vm
    }
}
