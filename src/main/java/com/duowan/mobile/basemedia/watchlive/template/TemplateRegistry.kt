/*
 * Holds the built-in template scenes, each pairing a scene name, a plugin id, a label and an
 * adapter class. Lookups go first to SceneRegistry.scenes keyed by scene name and fall back to the
 * built-in GENERAL or PREPARE scene when that key has no entry.
 */
package com.duowan.mobile.basemedia.watchlive.template

import com.duowan.mobile.basemedia.api.template.SceneRegistry
import com.duowan.mobile.basemedia.watchlive.template.adapter.DorlaNiaAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.GeneralRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.LiveChatRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.LoveRoomAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.ElvoDexAdapter
import com.duowan.mobile.basemedia.watchlive.template.adapter.PkRoomAdapter
import com.yy.mobile.plugin.manager.DreamerPlugin

object TemplateRegistry {

    val general: DreamerViewScene = DreamerViewScene("GENERAL", "145", "基础模板", DorlaNiaAdapter::class.java)

    /**
     * Only a null map entry falls back to general; a non-null entry must be a DreamerViewScene or
     * the cast throws ClassCastException.
     */
    val generalTemplate: PluginScene<TemplateParam>
        get() = SceneRegistry.scenes["GENERAL"] as DreamerViewScene? ?: general

    val prepare: DreamerViewScene = DreamerViewScene("PREPARE", "145", "空模板", GeneralRoomAdapter::class.java)

    val prepareTemplate: PluginScene<TemplateParam>
        get() = SceneRegistry.scenes["PREPARE"] as DreamerViewScene? ?: prepare

    val pc: DreamerViewScene = DreamerViewScene("PC", DreamerPlugin.LantaRen.id, "PC模板", ElvoDexAdapter::class.java)

    val love: DreamerViewScene = DreamerViewScene("LOVE", DreamerPlugin.LoveSdk.id, "交友模板", LoveRoomAdapter::class.java)

    val pk: DreamerViewScene = DreamerViewScene("PK", "145", "约战PK模板", PkRoomAdapter::class.java)

    val liveChat: DreamerViewScene = DreamerViewScene("LIVECHAT", "504", "1v1通话模版", LiveChatRoomAdapter::class.java)

    /**
     * Shares the plugin id and ElvoDexAdapter with pc; only the scene name and label differ.
     */
    val zensaTra: DreamerViewScene = DreamerViewScene("ZENSATRA", DreamerPlugin.LantaRen.id, "新语音房模板", ElvoDexAdapter::class.java)

    /**
     * A null name and an unknown name both resolve to general, e.g. findTemplate("NOPE") returns
     * general unless SceneRegistry holds that key; this lookup never falls back to prepare.
     */
    fun findTemplate(name: String?): PluginScene<TemplateParam> {
        return if (name != null) {
            val scene = SceneRegistry.scenes[name]
            scene as DreamerViewScene? ?: general
        } else {
            general
        }
    }
}
