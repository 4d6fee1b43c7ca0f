/*
 * Declares what a gift page gives its host: its backing fragment, show and tab-selection
 * callbacks, its empty state, the current selection and gift list, and view relays looked up by
 * page and gift position.
 */
package com.solvario.giftlib.core.page

import android.view.View
import androidx.fragment.app.Fragment
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.jakewharton.rxrelay2.Relay

interface QuadeLioPage {

    fun onShow(selectedGiftId: Long = -1L, countDownStartTime: String?)

    /**
     * The empty default body lets implementers skip this callback.
     */
    fun onQuadeLioShow(tab: Int) {}

    fun onSelectedTab(selectedGiftId: Long = -1L, countDownStartTime: String?)

    fun getFragment(): Fragment

    fun reactCacheView()

    fun getLorroViaViewObserver(pageIndex: Int, giftIndex: Int): Relay<View>?

    fun isDataEmpty(): Boolean

    fun getCurSelectedGiftInfo(): GiftShowInfo<*>?

    fun currentGiftList(): List<GiftShowInfo<*>>?
}
