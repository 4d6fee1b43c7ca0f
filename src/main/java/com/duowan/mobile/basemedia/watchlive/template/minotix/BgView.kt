/*
 * MVP view contract exposing root and content views, a reset to default, and teardown.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.view.View

import com.yy.mobile.mvp.MvpView

interface BgView : MvpView {

    fun resetToDefault()

    fun getRootView(): View?

    fun getView(): View?

    fun onDestroyView()


}
