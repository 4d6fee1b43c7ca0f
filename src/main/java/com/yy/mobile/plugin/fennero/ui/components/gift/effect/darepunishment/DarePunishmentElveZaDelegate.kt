/*
 * Shows and removes per-user SVGA punishment effects over seats inside a parent ViewGroup, driven
 * by state-change events from PunishmentApi. Construction subscribes at once. Each event goes
 * through onPunishmentStateChange to either showEffect or hideEffect, and both share the seatViews
 * map keyed by uid. release tears down every view, ends the subscription and drops the parent,
 * after which showEffect does nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.darepunishment

import punishment.PunishmentChangeEvent
import punishment.PunishmentApi

import android.view.ViewGroup

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.LogUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 真心话大冒险-座位区域惩罚特效代理。
 */
class DarePunishmentElveZaDelegate(private var parentViewGroup: ViewGroup?) {

    /**
     * Each uid maps to at most one view, and hideEffect is the only place entries are removed.
     */
    private val seatViews = mutableMapOf<Long, DarePunishmentSeatSvgaView>()
    private var subscription: Disposable? = null

    init {
        subscribePunishmentState()
    }

    private fun hideEffect(uid: Long) {
        // An unknown uid returns here, so repeated hide events for the same user do nothing.
        val view = seatViews.remove(uid) ?: return
        view.onDestroy()
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private fun onPunishmentStateChange(event: PunishmentChangeEvent) {
        val effect = event.effect
        // A null effect, a disabled one and an empty url are all treated as a hide.
        if (effect?.isEnabled == true && effect.url.isNotEmpty()) {
            showEffect(event.uid, effect.url)
        } else {
            hideEffect(event.uid)
        }
    }

    private fun showEffect(uid: Long, effectUrl: String) {
        val parentGroup = parentViewGroup ?: return
        // getOrPut creates and attaches a full-size view only on a uid's first show, and later
        // events reuse it. The view's error callback routes back into hideEffect.
        val view = seatViews.getOrPut(uid) {
            DarePunishmentSeatSvgaView(parentGroup.context).apply {
                onRemoveRequested = { requestedUid -> hideEffect(requestedUid) }
                parentGroup.addView(
                    this,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
        view.parentViewGroup = parentGroup
        view.start(uid, effectUrl)
    }

    fun onDestroyEffect() {
        LogUtil.debug(TAG, "onDestroyEffect")
        // Keys are copied first because hideEffect removes entries from seatViews while the loop
        // runs.
        seatViews.keys.toList().forEach(::hideEffect)
    }

    fun release() {
        LogUtil.debug(TAG, "release")
        onDestroyEffect()
        subscription?.dispose()
        subscription = null
        // This is cleared last, so any later showEffect returns at its first line.
        parentViewGroup = null
    }

    fun subscribePunishmentState() {
        val punishmentApi = DartsApi.getDartsNullable(PunishmentApi::class.java)
        if (punishmentApi == null) {
            LogUtil.warn(TAG, "subscribePunishmentState PunishmentApi null")
            return
        }

        // Disposing the old subscription first keeps repeated calls from stacking streams, so each
        // event is handled once.
        subscription?.dispose()
        subscription = punishmentApi.watchStateChange()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> onPunishmentStateChange(event) },
                { error -> LogUtil.error(TAG, "watchStateChange error", error) }
            )
    }

    companion object {
        private const val TAG = "TruthOrDare_DarePunishmentElveZaDelegate"
    }
}
