/*
 * Hosts the graffiti tab in the gift panel as a lifecycle extension and gift sender. getView
 * records the context and inflates a container, and builds a GraffitiComponent only if the
 * callback reports a graffiti tab. Tab changes, gift selections and sends first call
 * ensureGraffitiComponent, which builds the component on demand when it is missing, and then
 * forward to it. detach releases the component and drops the context, view and callback, so later
 * lazy builds return early.
 */
package com.solvario.gifttab.graffititab

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.gift.lifecycle.QuadeLioLifecycle

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.GiftSender
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

import gift.model.GiftStore

import ServiceLocator2.ServiceLocator

class GraffitiPanelExtension(
    mGraffitiCallback: GraffitiTabCallback?
) : QuadeLioLifecycle(), GiftSender {
    companion object {
        const val logTag = "QuadeLioExtGraffiComApi"
    }

    /**
     * Set by getView. Both this and containerView must be non-null before ensureGraffitiComponent
     * can build a component.
     */
    private var hostContext: Context? = null
    var graffitiComponent: GraffitiComponent? = null
    private var containerView: View? = null
    private var callback: GraffitiTabCallback? = mGraffitiCallback

    // Builds the graffiti component lazily when the graffiti tab is needed and none exists yet
    private fun ensureGraffitiComponent(tabEnum: GiftTabEnum) {
        if (tabEnum != GiftTabEnum.Graffiti) return
        if (graffitiComponent != null) return
        // A null callback counts as having no graffiti tab.
        val hasGraffitiTab = callback?.hasGraffitiTab()?.orFalse() ?: false
        if (!hasGraffitiTab) {
            Logger.i(logTag, "ensureGraffitiComponent skip, hasGraffitiTab=false")
            return
        }
        val ctx = hostContext
        val container = containerView
        if (ctx == null || container == null) {
            Logger.w(logTag, "ensureGraffitiComponent skip, context=$ctx, viewContainer=$container")
            return
        }
        Logger.i(logTag, "ensureGraffitiComponent rebuild graffiti component")
        initBuildGraffiti(ctx, true, container)
    }

    /**
     * Does nothing when viewContainer is null. Otherwise it releases the current component first,
     * and replaces it with a new one bound to the container when a context is given and
     * showGraffiti is true. After that it calls initView on whatever component is assigned.
     */
    private fun initBuildGraffiti(
        activity: Context?,
        showGraffiti: Boolean = false,
        viewContainer: View?
    ) {
        val log = { "initBuildGraffiti" }
        Logger.i(logTag, log.invoke())
        viewContainer?.let { container ->
            graffitiComponent?.release()
            if (activity != null && showGraffiti) {
                graffitiComponent = GraffitiComponent(activity, container, callback)
            }
            graffitiComponent?.initView()
        }
    }

    /**
     * Releasing before nulling the reference lets the component free its resources. Clearing
     * callback makes hasGraffitiTab read as false afterwards.
     */
    override fun detach() {
        super.detach()
        graffitiComponent?.release()
        graffitiComponent = null
        containerView = null
        hostContext = null
        callback = null
    }

    override fun getName(): ModuleName = ModuleName.Ext_Graffi

    /**
     * Each call inflates a fresh container with no parent and stores it and the context for later
     * lazy builds.
     */
    override fun getView(activity: Context?): View? {
        Logger.i(logTag, "getExtGraffiContainer")
        hostContext = activity
        containerView = LayoutInflater.from(activity).inflate(
            R.layout.gift_panel_layout_graffiti_container_wrapper, null
        )
        val isCall = callback?.hasGraffitiTab().orFalse() ?: false
        if (isCall) {
            initBuildGraffiti(activity, true, containerView)
        }
        return containerView
    }

    private fun Boolean?.orFalse(): Boolean {
        return this ?: false
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        val log = {"onSelectedGift"}
        Logger.i(logTag, log.invoke())
        // The gift is forwarded only while the store reports graffiti as the current tab. A null
        // store lookup skips it.
        val tabEnum = ServiceLocator.ServiceLocator(GiftStore::class.java)?.getCurrentTab()
        if (tabEnum == GiftTabEnum.Graffiti) {
            ensureGraffitiComponent(GiftTabEnum.Graffiti)
            graffitiComponent?.onSelectedGift(info.id, info.name, info.icon)
        }
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        val log = {"onTabChanged tabEnum:$tabEnum"}
        Logger.i(logTag, log.invoke())
        // Runs for every tab, but ensureGraffitiComponent builds only for Graffiti. Other tabs
        // just reach an existing component.
        ensureGraffitiComponent(tabEnum)
        graffitiComponent?.onSelectedTab(tabEnum)
    }

    override fun sendGift(
        id: Long,
        icon: String,
        finalGraffitiAdapter: GiftSender.SendCallback
    ) {
        val log = {"sendGraffitiGift id:$id ,icon:$icon"}
        Logger.i(logTag, log.invoke())
        // Makes sure a component exists so a send is not silently dropped when the component was
        // never built or was cleared.
        ensureGraffitiComponent(GiftTabEnum.Graffiti)
        graffitiComponent?.sendGraffitiGift(id, icon, finalGraffitiAdapter)
    }
}
