/*
 * Contract for a presenter that stores background configurations by type, attaches to and detaches
 * from a BgView, toggles background visibility and preloads drawables by url; Cache pairs a type
 * with its configuration.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.view.View

interface BackgroundPresenter {

    fun configBg(type: ILiveBackgroundApi.Type, info: ILiveBackgroundApi.BackgroundConfig?)

    fun onCreateView(view: BgView)

    fun onDestroyView()

    fun removeBg(type: ILiveBackgroundApi.Type)

    fun hideBg()

    fun showBg()

    fun setBgUpdateListener(listener: BgUpdateListener?)

    val bgView: BgView?

    fun initPreloadDrawable(url: String?)

    fun preloadDrawable(target: View?, url: String?)

    data class Cache(var type: ILiveBackgroundApi.Type, var info: ILiveBackgroundApi.BackgroundConfig)
}
