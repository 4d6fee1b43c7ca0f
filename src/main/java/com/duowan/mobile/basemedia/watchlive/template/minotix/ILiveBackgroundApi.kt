/*
 * Contract for the live room's top background layer, configured per Type from either a URL or a
 * BackgroundConfig and shown, hidden or removed through the same service.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.graphics.drawable.Drawable
import android.view.View
import com.duowan.mobile.basemedia.watchlive.newslide.NewArchComponent
import ServiceLocator2.BaseGameApi

/**
 * 描述：直播间中，需要在顶部展示背景图层
 */
interface ILiveBackgroundApi : BaseGameApi {

    /**
     * 顶部背景图层类型
     */
    enum class Type(var desc: String, var priority: Int,var isBlur: Boolean=false) {

        /**
         * TYPE_DEFAULT_BLUR and TYPE_DEFAULT share desc "DEFAULT" and priority 1, so toString
         * prints them alike; only isBlur differs.
         */
        TYPE_HIGHT("HIGHT", 0),
        TYPE_DEFAULT_BLUR("DEFAULT",1 ,true),
        TYPE_DEFAULT("DEFAULT", 1);
        override fun toString(): String {
            return "name=$desc priority=$priority"
        }
    }

    class BackgroundConfig {
        var visible = false
        var backgroundUrl = ""
        var backgroundDrawable: Drawable? = null
        /**
         * Prints only the drawable's hash code and leaves out visible, so two configs that differ
         * only in visibility print the same.
         */
        override fun toString(): String {
            return "ConfigInfo{" +
                    "backgroundUrl='" + backgroundUrl + '\'' +
                    ", backgroundDrawable='" + backgroundDrawable?.hashCode() + '\'' +
                    '}'
        }
    }

    fun setComponent(component: NewArchComponent)

    fun clearComponent(component: NewArchComponent)

    fun release()

    fun releaseCache()

    fun onCreate(delegate: BackgroundPresenter)

    fun onDestroy(delegate: BackgroundPresenter)

    /**
     * 获取蒙层的view信息
     */
    fun getBgView(): BgView?

    fun configBg(type: Type, bgUrl: String?)

    fun configBg(type: Type, info: BackgroundConfig?)

    fun removeBg(type: Type)

    fun hideBg()

    fun showBg()

    fun preloadDrawable(target: View?, url: String?)

    fun savePreCoverDrawable(drawable: Drawable?, url: String?)
}
