/*
 * Implements FenneRoApi by forwarding each call to a host service: the channel API, the live kit
 * component, ent core, the login helper, the service locator or the template registry. Every
 * method first writes an info log with its name and arguments under one shared tag. It then
 * returns a result built from those services, from its arguments, or from the interface's default
 * body reached through super. The class keeps no state of its own, so calls need no particular
 * order. DartsRegister registers it against FenneRoApi.
 */
package com.yy.mobile.plugin.fennero

import broadcast.BroadcastTextArgs
import liveapi.ApiHolder as LiveKitApiHolder
import ServiceLocator2.ServiceLocator
import model.BaseItemModel

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.duowan.mobile.basemedia.watchlive.template.TemplateRegistry
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.bizmodel.login.LoginHelper
import com.garvato.core.channel.ChannelState
import com.garvato.core.ent.IEntClient
import com.garvato.core.ent.v2.EntCoreApi
import com.bratevik.api.svc.SvcRequest

/**
 * Registers this class as the FenneRoApi implementation.
 */
@DartsRegister(dependent = FenneRoApi::class)
class FenneRoApiImpl : FenneRoApi {
    /**
     * Logs, then runs the interface's default body; the three toMyWallet overloads differ only in
     * which origin codes they pass on.
     */
    override fun toMyWallet() {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "toMyWallet")
        super.toMyWallet()
    }

    override fun toMyWallet(from: Int) {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "toMyWallet", from)
        super.toMyWallet(from)
    }

    override fun toMyWallet(subFrom: Int, from: Int) {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "toMyWallet", subFrom, from)
        super.toMyWallet(subFrom, from)
    }

    override fun toRechargeJinZuanDialog() {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "toRechargeJinZuanDialog")
        super.toRechargeJinZuanDialog()
    }

    /**
     * A null text becomes an empty string, so the request always holds a non-null text; role mask,
     * sub channel ids and nickname pass through unchanged.
     */
    override fun createServiceReq(
        text: String?,
        roleMask: Int,
        subSids: LongArray,
        nickName: String
    ): SvcRequest.SvcBroadcastTextByServiceReq {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "createServiceReq", text, roleMask, subSids, nickName)
        return SvcRequest.SvcBroadcastTextByServiceReq(
            text ?: "",
            roleMask,
            subSids,
            nickName
        )
    }

    /**
     * Copies the argument's white list into a boxed Long array; the black-list method below does
     * the same with its black list.
     */
    override fun broadcastTextWhiteList(args: BroadcastTextArgs): Array<Long> {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "broadcastTextWhiteList", args)
        return args.whiteList.toTypedArray()
    }

    override fun broadcastTextBlackList(args: BroadcastTextArgs): Array<Long> {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "broadcastTextBlackList", args)
        return args.blackList.toTypedArray()
    }

    /**
     * Hands the new state straight to the channel API from ApiManager, with no checks here.
     */
    override fun updateChannelState(state: ChannelState) {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "updateChannelState", state)
        ApiManager.getChannelApi().updateChannelState(state)
    }

    override fun setRtcCompatParameter(json: String) {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "setRtcCompatParameter", json)
        LiveKitApiHolder.getLiveKitChannelComponentApi().getYLKLive().setRtcCompatParameter(json)
    }

    override fun getSvcState(): IEntClient.SvcConnectState {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "getSvcState")
        return EntCoreApi.getSvcConnectState()
    }

    override fun isLoginedIgnoreState(): Boolean {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "isLoginedIgnoreState")
        return LoginHelper.isLogined()
    }

    /**
     * needExt is only logged; the current item is always fetched with current(false).
     */
    override fun getCurrentBaseItemModel(needExt: Boolean): BaseItemModel {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "getCurrentBaseItemModel", needExt)
        return ServiceLocator.get(LiveChannelModel::class.java).current(false)
    }

    /**
     * Returns false when the template found for this name is the general or the prepare template,
     * and true for any other one; the lookup runs once per comparison.
     */
    override fun isSupportRoom(templateName: String): Boolean {
        LogInjectManager.info("Inject_FenneRoApiDiffUnionImpl", "isSupportRoom", templateName)
        return TemplateRegistry.findTemplate(templateName) != TemplateRegistry.generalTemplate && TemplateRegistry.findTemplate(
            templateName
        ) != TemplateRegistry.prepareTemplate
    }
}
