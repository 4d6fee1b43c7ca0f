/*
 * Declares one method that returns a GameSwitchViewModelApi for the given ViewModelStoreOwner and
 * ViewModelProvider.Factory.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

interface GameSwitchViewModelProvider {
    fun obtainGameSwitchViewModel(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory): GameSwitchViewModelApi
}
