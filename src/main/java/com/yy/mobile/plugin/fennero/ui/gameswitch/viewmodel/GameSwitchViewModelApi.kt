/*
 * Contract for the game switch UI: an observable list and red point count, plus reload and
 * mark-read calls.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel

import androidx.lifecycle.LiveData

import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem

interface GameSwitchViewModelApi {

    fun requestPlaySwitchList()
    fun readRedPoint(entityId: Int)
    val gameSwitchListData: LiveData<List<GameSwitchItem>>
    val redPointCount:LiveData<Int>
}
