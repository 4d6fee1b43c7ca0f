/*
 * Routes background requests from the live-room API to the BackgroundPresenter most recently
 * registered through onCreate, and does nothing while no presenter is registered. Each registered
 * presenter gets a listener that posts an AllMicChannelMessage on the EventBus whenever its
 * background updates. When the PreloadAbTest check passes, a URL saved earlier by
 * savePreCoverDrawable is handed to the next presenter created and then cleared. Apart from this,
 * one NewArchComponent is kept, keyed by its hash code.
 */
package com.duowan.mobile.basemedia.channel.config

import android.graphics.drawable.Drawable
import android.view.View
import com.duowan.mobile.basemedia.watchlive.newslide.NewArchComponent
import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.basemedia.watchlive.template.minotix.BackgroundPresenter
import com.duowan.mobile.basemedia.watchlive.template.minotix.BgUpdateListener
import com.duowan.mobile.basemedia.watchlive.template.minotix.BgView
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.duowan.mobile.main.kinds.Kinds
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.zalvanix.livetemplate.LiveTemplate
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import com.garvato.core.AbstractBaseCore
import channelmessage.AllMicChannelMessage

@DartsRegister(dependent = ILiveBackgroundApi::class)
class LiveBackgroundApiImpl : AbstractBaseCore(), ILiveBackgroundApi {

    val logTag = "LiveBackgroundApiImpl"

    /**
     * Every background call goes through a safe call on this, so each one becomes a no-op while it
     * is null.
     */
    private var presenter: BackgroundPresenter? = null

    /**
     * Hash of the presenter from the latest onCreate, so a late onDestroy from an older presenter
     * can be told apart from one sent by the current presenter.
     */
    private var delegateHash = 0

    /**
     * Stored with its hash so clearComponent drops it only when the same component asks; the cast
     * throws ClassCastException for a component that is not a LiveTemplate.
     */
    private var componentPair: Pair<Int, NewArchComponent>? = null

    /**
     * An empty string means nothing is saved, and a null URL is stored as empty.
     */
    private var preloadUrl: String = ""

    override fun setComponent(component: NewArchComponent) {
        componentPair = (component as LiveTemplate).hashCode() to component
    }

    override fun clearComponent(component: NewArchComponent) {
        componentPair?.let {
            if (it.first == (component as LiveTemplate).hashCode()) {
                componentPair = null
            }
        }
    }

    override fun onCreate(delegate: BackgroundPresenter) {
        Logger.info(logTag, "onCreate hashCode=${delegate.hashCode()}")
        // Detaches the listener from the old presenter so it stops posting update events once it
        // is replaced.
        presenter?.setBgUpdateListener(null)
        presenter = delegate
        presenter?.setBgUpdateListener(BgUpdateEventPoster())
        delegateHash = delegate.hashCode()
        // The saved URL is used once: it goes to this presenter and is then reset, so a later
        // presenter does not receive it again.
        if (Kinds.get(PreloadAbTest::class.java).isNougatOrNewer()) {
            presenter?.initPreloadDrawable(preloadUrl)
            releaseCache()
        }
    }

    override fun onDestroy(delegate: BackgroundPresenter) {
        Logger.info(logTag, "onDestroy ${delegate.hashCode()}")
        // Returns early only when the hash differs and the test check passes; in every other case
        // the current presenter is cleared.
        if (delegate.hashCode() != delegateHash && Kinds.get(PreloadAbTest::class.java).isNougatOrNewer()) {
            return
        }
        Logger.info(logTag, "onDestroy delegate set null")
        presenter?.setBgUpdateListener(null)
        presenter = null
    }

    override fun getBgView(): BgView? {
        return presenter?.bgView
    }

    override fun configBg(type: ILiveBackgroundApi.Type, bgUrl: String?) {
        Logger.info(logTag, "===configBg=== {$type}, $bgUrl")
        // Builds a config from the URL, with null becoming an empty string and visible following
        // type.isBlur; for example, a blur type with a null URL gives backgroundUrl "" and visible
        // true.
        configBg(type, ILiveBackgroundApi.BackgroundConfig().apply {
            backgroundUrl = bgUrl ?: ""
            visible = type.isBlur
        })
    }

    override fun configBg(type: ILiveBackgroundApi.Type, info: ILiveBackgroundApi.BackgroundConfig?) {
        Logger.info(logTag, "===configBg=== {$type}, $info")
        presenter?.configBg(type, info)
    }

    override fun savePreCoverDrawable(drawable: Drawable?, url: String?) {
        preloadUrl = url ?: ""
    }

    override fun removeBg(type: ILiveBackgroundApi.Type) {
        Logger.info(logTag, "===removeBg=== $type")
        presenter?.removeBg(type)
    }

    override fun showBg() {
        presenter?.showBg()
    }

    override fun hideBg() {
        presenter?.hideBg()
    }

    override fun preloadDrawable(target: View?, url: String?) {
        Logger.info(logTag, "preloadDrawable target=${target?.hashCode()} url=$url ${presenter?.hashCode()}")
        presenter?.preloadDrawable(target, url)
    }

    /**
     * Unlike onDestroy, this clears the presenter whatever its hash and also drops the saved
     * preload URL.
     */
    override fun release() {
        Logger.info(logTag, "release delegate set null")
        presenter?.setBgUpdateListener(null)
        presenter = null
        releaseCache()
    }

    override fun releaseCache() {
        Logger.info(logTag, "releaseCache")
        preloadUrl = ""
    }

    /**
     * Posts a bare AllMicChannelMessage; the new drawable is not passed to subscribers.
     */
    class BgUpdateEventPoster : BgUpdateListener {
        override fun onUpdateBg(drawable: Drawable?) {
            EventBus.getDefault().post(AllMicChannelMessage())
        }
    }
}
