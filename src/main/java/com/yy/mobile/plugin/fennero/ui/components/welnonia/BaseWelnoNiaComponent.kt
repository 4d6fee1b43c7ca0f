/*
 * Hosts the entry effect as two fragments. The outer component inflates a container layout and
 * places InnerWelnoNiaFragment into it once its view exists. The inner fragment supplies the
 * template-specific parts its base class asks for. These are the chat offsets, the chat container
 * lookup, the event binder, the entry data source and an effect player. For the player,
 * Mp4PlayerView is adapted to EffectPlayer through two small wrappers. Each level keeps its own
 * view cache map and clears it in onDestroyView.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.template.AbsGameComponentContainer
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.BaseUserEnterEventHandler
import com.yy.mobile.plugin.fennero.ui.ChannelEventHandler
import com.yy.mobile.plugin.fennero.ui.ChannelUiBase
import com.yy.mobile.plugin.fennero.ui.EnterInfoListener
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget.Mp4PlayerView
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import channel.containers.ChannelContainerIds

/**
 * Inflates the effect container and hosts InnerWelnoNiaFragment inside it.
 */
@Suppress("detekt:ktlint:standard:max-line-length")
open class BaseWelnoNiaComponent : AbsGameComponentContainer() {
    /**
     * The outer fragment's own id-to-view cache. It is separate from the maps the inner fragment
     * uses.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache
        return cache[id]
            ?: view?.findViewById<View>(id)?.also {
                cache[id] = it
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.channel_layout_enter_effect_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // replace keeps one inner fragment per container when the view is recreated.
        // commitNowAllowingStateLoss runs the transaction synchronously, so the child exists when
        // onViewCreated returns. It also does not throw if state has already been saved.
        childFragmentManager.beginTransaction().replace(
            R.id.enter_effect_container,
            InnerWelnoNiaFragment(),
        ).commitNowAllowingStateLoss()
    }

    class InnerWelnoNiaFragment : AbsCompatWelnoNiaComponent() {
        /**
         * Adapts an EffectPlayerListener to the MP4 view's listener type by forwarding the start
         * and complete callbacks.
         */
        private class Mp4PlayerListenerWrapper(private val listener: EffectPlayerListener) : Mp4PlayerView.PlayerListener {
            override fun onPlayStart() {
                listener.onPlayStart()
            }

            override fun onPlayComplete() {
                listener.onPlayComplete()
            }
        }

        /**
         * An EffectPlayer backed by an Mp4PlayerView. Each method forwards straight to the view.
         */
        private class Mp4PlayerWrapper(private val view: Mp4PlayerView) : EffectPlayer {
            override fun getMp4View(): View = view

            override fun onStart(filePath: String) {
                view.playFile(filePath)
            }

            override fun setDisPlayModel(mode: Int) {
                view.setDisPlayModel(mode)
            }

            override fun onStop() {
                view.stopPlayback()
            }

            override fun onDestroy() {
                view.onDestroy()
            }

            /**
             * Null clears the view's listener. A non-null listener gets a fresh wrapper on every
             * call.
             */
            override fun setOnPlayerListener(listener: EffectPlayerListener?) {
                if (listener == null) {
                    view.onPlayerListener = null
                } else {
                    view.onPlayerListener = Mp4PlayerListenerWrapper(listener)
                }
            }

            override fun setIsNeedReuse(needReuse: Boolean) {
                view.setIsNeedReuse(needReuse)
            }
        }

        /**
         * Overriding clearViewCache and findCachedView points both at this map instead of
         * viewCache2.
         */
        val viewCache3: MutableMap<Int, View> = LinkedHashMap()

        override fun clearViewCache() {
            viewCache3.clear()
        }

        override fun findCachedView(id: Int): View? {
            val cache = viewCache3
            return cache[id]
                ?: view?.findViewById<View>(id)?.also { cache[id] = it }
        }

        override fun getChatOffset(): Int {
            // Only the isPcDorlaNia template gets 25 dp, so density 3 gives 75 px. Resources come
            // from the app context and fall back to system resources if that is unavailable.
            val basic = ServiceLocator.get(ITemplateManager::class.java)?.isPcDorlaNia() == true
            if (!basic) return super.getChatOffset()
            return (25 * (
                BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()
            ).displayMetrics.density).toInt()
        }

        /**
         * For UGC group chat the offset is 55% of the screen width minus 27 dp and 90 dp. With a
         * 1080 px screen at density 3 that is 594 - 81 - 270 = 243 px.
         */
        override fun getInterceptOffset(): Int {
            val ugc = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCGroupChat() == true
            if (!ugc) return super.getInterceptOffset()

            val avatar = DpToPx(90).toInt()
            val mp4Margin = DpToPx(27).toInt()
            val topHalfScreenWidth = DisplayHelper.getInstance().screenWidth * 0.55f
            return (topHalfScreenWidth - mp4Margin - avatar).toInt()
        }

        override fun createEventBinder(handler: ChannelEventHandler): ChannelUiBase {
            return WelnoNiaEventHandler(handler)
        }

        /**
         * Returns null when the fragment has no activity. Otherwise the first template check that
         * matches picks the container id.
         */
        override fun getChatContainer(): ViewGroup? {
            val activity = activity ?: return null

            val templateName = ServiceLocator.get(ITemplateManager::class.java)?.templateName
            Logger.info(tag, "provideChatContainer templateName: $templateName")
            val id =
                when {
                    ServiceLocator.get(ITemplateManager::class.java)?.isDorlaNia() == true -> {
                        R.id.drb_chat_container
                    }

                    ServiceLocator.get(ITemplateManager::class.java)?.isElvoDex() == true -> {
                        R.id.drp_chat_container
                    }

                    ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom() == true -> {
                        R.id.drp_chat_container
                    }

                    ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true -> {
                        // In a love room the id comes from ChannelContainerIds, or 0 when that
                        // service is unavailable.
                        DartsApi.getDartsNullable(ChannelContainerIds::class.java)?.getChatContainerId() ?: 0
                    }

                    ServiceLocator.get(ITemplateManager::class.java)?.isOriginBabyRoom() == true -> {
                        R.id.mini_chat_container
                    }

                    else -> {
                        // An unknown template is logged as an error, and View.NO_ID is passed to
                        // the lookup.
                        Logger.error(tag, "provideChatContainer id error->View.NO_ID")
                        View.NO_ID
                    }
                }
            return activity.findViewById(id)
        }

        override fun createEffectHelper(listener: EnterInfoListener): BaseUserEnterEventHandler {
            return WelnoNiaUserEnterDataSource(listener)
        }

        override fun createMp4PlayerView(context: Context): EffectPlayer {
            return Mp4PlayerWrapper(Mp4PlayerView(context))
        }

        override fun onDestroyView() {
            super.onDestroyView()
            clearViewCache()
        }
    }
}

/** dp to px at the screen's density. */
private fun DpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
