/*
 * Implements ChannelRequestApi by turning channel-management calls (role changes, kicks, muting,
 * text bans, user and admin queries, history, broadcasts and chat text) into protocol requests.
 * Most calls go through IChannelService's ChannelApi or PublicTextApi with a ResultCallback. On
 * success, the result is posted to LiveChannelHolder's channel together with the caller's context
 * string. That context is either passed into a PluginLiveEventB or written into the result's
 * mContext field by injectField. The remaining calls build SessRequest or SvcRequest objects and
 * send them fire-and-forget through IProtoMgr's sess or svc channel, or through the session
 * holder. Failures are only logged, and when a service lookup yields null nothing is sent.
 */
package com.yy.mobile.plugin.fennero.core.room.api

import channelapi.ChannelApiArgs
import callback.ResultCallback
import flavor.FlavorNickProvider
import app.live.pluginapi.LiveChannelHolder
import liveevent.PluginLiveEventB
import app.ixridor.GalraTraApi
import servicehub.ServiceHub
import ServiceLocator2.ServiceLocator
import sessevent.SubChannelAdminListResult
import sessionevents.UserInfoListResult
import sessionevents.UserInfoPageResult
import sessionevents.UserPermissionsResult

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import buildinfo.BuildConfig
import com.yy.mobile.bizmodel.live.BaseChannelInfo
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.FenneRoApi
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.bratevik.api.IProtoMgr
import com.bratevik.api.sess.SessEvent
import com.bratevik.api.sess.SessRequest
import com.bratevik.api.svc.SvcRequest

import java.lang.reflect.Field

import kotlin.jvm.JvmField
import kotlin.text.Charsets

import tv.athena.live.channel.IChannelService

@DartsRegister(dependent = ChannelRequestApi::class)
class LiveProtocolWrapper : ChannelRequestApi {

    @JvmField
    val roleOwnerValue = 2
    @JvmField
    val peerKindValue = 3
    @JvmField
    val protoSvcType = 1001
    @JvmField
    val historyMessageId = 104
    /**
     * svcTextChatReq writes the room type string, UTF-8 encoded, under this ext-info key, but only
     * when roomType is non-null.
     */
    @JvmField
    val roomTypeExtKey = 0x7000 // 房间类型扩展字段
    @JvmField
    val roomTypeCounterKey = 0x7001

    /**
     * This tag is passed to every Logger call in this class except the warn in
     * requestSubChannelUserStructByPos, which passes the instance itself.
     */
    @JvmField
    val logTag: String = "LiveProtocolWrapper"

    /**
     * 变更用户角色
     * @param uid 用户id
     * @param topSid 顶级频道id
     * @param subsid 子频道id
     * @param context 用户自定义参数
     */
    override fun changeUserRole(
        uid: Long,
        topSid: Long,
        subsid: Long,
        origRole: Int,
        targetRole: Int,
        userPerm: Boolean,
        context: String
    ) {
        // The success callback captures this buffer and reads it back with toString(). That way
        // the posted event carries the caller's context string.
        val sb = StringBuffer(context)
        // If IChannelService or its ChannelApi resolves to null, the safe calls skip the request
        // entirely. No callback then runs and nothing is posted.
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.let { service ->
            service.getChannelApi()
                ?.changeUserRolesAndPerm(
                    ChannelApiArgs.ChangeUserRole(
                        topSid,
                        subsid,
                        uid,
                        origRole,
                        targetRole,
                        userPerm
                    ),
                    object : ResultCallback<SessEvent.ERequestOperRes> {
                        // Failure is only logged at debug level. No event is posted, so listeners
                        // on the live channel never hear about it.
                        override fun onFailure(errorCode: Int, desc: String?) {
                            Logger.debug(
                                logTag,
                                "changeUserRole.onFailure: errorCode=$errorCode, $desc"
                            )
                        }

                        override fun onSuccess(et: SessEvent.ERequestOperRes) {
                            // toUnsignedLong prints mOperType as an unsigned 32-bit value next to
                            // its signed form. For example, an mOperType of -1 logs as 4294967295
                            // and -1.
                            Logger.info(
                                logTag,
                                "onRequestOperRes et.mResCode=" + et.mResCode + ", toUnsignedLong(et.mOperType)=" + java.lang.Integer.toUnsignedLong(
                                    et.mOperType
                                ) + ", et.mOperType=" + et.mOperType + ", et.mSubOperType=" + et.mSubOperType
                            )
                            // The server's response fields are wrapped with the caller's context
                            // in a PluginLiveEventB and posted on the live channel. mTopSid fills
                            // both the first and the fourth argument. kickUserOff and forbitUser
                            // build the event in the same shape.
                            LiveChannelHolder.getChannel().post(
                                PluginLiveEventB(
                                    et.mTopSid,
                                    et.eventASid,
                                    sb.toString(),
                                    et.mTopSid,
                                    et.mSubSid,
                                    et.mUid,
                                    et.mOperType,
                                    et.mSubOperType,
                                    et.mResCode,
                                    et.mProps,
                                    et.mResMsg
                                )
                            )
                        }
                    })
        }
    }

    /**
     * 踢人下线，使用当前频道
     *
     * @param uid     被踢用户uid
     * @param context 用户自定义参数
     */
    override fun directKickUserOff(uid: Long, times: Int, reason: String?, context: String?) {
        // Both ids come from the current session. The kick is sent only when both are positive, so
        // with a top sid of 0 (no channel entered) this call does nothing at all.
        val currentTopSid: Long = SessionHolder.SessionProvider.get().getSid()
        val currentSubSid: Long = SessionHolder.SessionProvider.get().getSubSid()
        if (currentTopSid > 0 && currentSubSid > 0) {
            kickUserOff(uid, currentTopSid, currentSubSid, context, times, reason)
        }
    }

    /**
     * 踢人下线
     *
     * @param uid     被踢用户uid
     * @param sid     顶级频道id
     * @param ssid    子频道id
     * @param context 附加参数
     */
    override fun directKickUserOff(uid: Long, sid: Long, ssid: Long, context: String?, time: Int) {
        // Delegates with a null reason, which kickUserOff turns into an empty byte array.
        kickUserOff(uid, sid, ssid, context, time, null)
    }

    /**
     * Both directKickUserOff overloads end here. A null context becomes "" and a null reason
     * becomes an empty UTF-8 byte array, so DirectKick and the posted event never receive null for
     * these.
     */
    private fun kickUserOff(uid: Long, sid: Long, ssid: Long, context: String?, time: Int, reason: String?) {
        val sb = StringBuffer(context ?: "")
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.let { service ->
            service.getChannelApi()
                ?.directKickOff(
                    ChannelApiArgs.DirectKick(sid, ssid, uid, time, (reason ?: "").toByteArray(Charsets.UTF_8)),
                    object : ResultCallback<SessEvent.ERequestOperRes> {
                        override fun onFailure(errorCode: Int, desc: String?) {
                            Logger.debug(
                                logTag,
                                "directKickOff.onFailure: errorCode=$errorCode, $desc"
                            )
                        }

                        override fun onSuccess(et: SessEvent.ERequestOperRes) {
                            // The whole response object is logged at debug level before the same
                            // info line that changeUserRole writes.
                            Logger.debug(
                                logTag,
                                "directKickOff.onSuccess: eRequestOperRes=${et}"
                            )
                            Logger.info(
                                logTag,
                                "onRequestOperRes et.mResCode=" + et.mResCode + ", toUnsignedLong(et.mOperType)=" + java.lang.Integer.toUnsignedLong(
                                    et.mOperType
                                ) + ", et.mOperType=" + et.mOperType + ", et.mSubOperType=" + et.mSubOperType
                            )
                            LiveChannelHolder.getChannel().post(
                                PluginLiveEventB(
                                    et.mTopSid,
                                    et.eventASid,
                                    sb.toString(),
                                    et.mTopSid,
                                    et.mSubSid,
                                    et.mUid,
                                    et.mOperType,
                                    et.mSubOperType,
                                    et.mResCode,
                                    et.mProps,
                                    et.mResMsg
                                )
                            )
                        }
                    })
        }
    }

    override fun disableVoice(
        sid: Long,
        ssid: Long,
        uid: Long,
        disableVoice: Boolean,
        context: String?
    ) {
        // Sent fire-and-forget on IProtoMgr's sess channel. No callback is registered, and this
        // method posts nothing to the live channel.
        val req = SessRequest.SessDisableVoiceReq(sid, ssid, disableVoice, uid, null)
        // A null context is stored as "", so ctx is always set on this request.
        req.ctx = context ?: ""
        ServiceHub.ProtoManagerFactory.getService(IProtoMgr::class.java)?.sess?.sendRequest(req)
    }

    override fun fetchHistoryChannelMessage(
        sid: Long,
        ssid: Long,
        limit: Long,
        context: String?
    ) {
        // A limit of zero or less returns before any logging or request.
        if (limit <= 0) {
            return
        }
        // Under the YY mask type, history is fetched only while the current template is
        // TEMPLATE_FRIEND. Any other mask type goes straight on. For example, YY with a non-friend
        // template logs "ignore fetchHistoryChannelMessage" and sends nothing.
        if (PlatformUtil.getMaskType() == MaskType.YY
            && ChannelApi.Factory.get().getTemplateId() != DreamerTemplate.TEMPLATE_FRIEND.tpl
        ) {
            Logger.info(logTag, "ignore fetchHistoryChannelMessage")
            return
        }
        Logger.info(logTag, "fetchHistoryChannelMessage  sid:$sid , ssid:$ssid , limit:$limit")
        val req = SvcRequest.SvcHistoryTextChatReq(sid, ssid, limit)
        // ctx is set only for a non-null context. Otherwise the request keeps whatever ctx it was
        // built with, unlike disableVoice, which writes "".
        if (context != null) {
            req.setCtx(context)
        }
        ServiceHub.ProtoManagerFactory.getService(IProtoMgr::class.java)?.svc?.sendRequest(req)
    }

    override fun forbitUser(
        uid: Long,
        sid: Long,
        ssid: Long,
        disableText: Boolean,
        context: String
    ) {
        // The ban goes through PublicTextApi rather than ChannelApi, with an empty UTF-8 byte
        // array as the last DisableUserText argument. The context string is captured directly
        // instead of through a buffer.
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.let { service ->
            service.getPublicTextApi()
                ?.disableUserText(
                    ChannelApiArgs.DisableUserText(sid, ssid, disableText, uid, "".toByteArray(Charsets.UTF_8)),
                    object : ResultCallback<SessEvent.ERequestOperRes> {
                        override fun onSuccess(et: SessEvent.ERequestOperRes) {
                            Logger.info(logTag, "forbitUser: success")
                            LiveChannelHolder.getChannel().post(
                                PluginLiveEventB(
                                    et.mTopSid,
                                    et.eventASid,
                                    context,
                                    et.mTopSid,
                                    et.mSubSid,
                                    et.mUid,
                                    et.mOperType,
                                    et.mSubOperType,
                                    et.mResCode,
                                    et.mProps,
                                    et.mResMsg
                                )
                            )
                        }

                        override fun onFailure(errorCode: Int, desc: String?) {
                            Logger.debug(
                                logTag,
                                "forbitUser: fail, errorCode = $errorCode, desc = $desc"
                            )
                        }
                    }
                )
        }
    }

    /**
     * The context is copied into a buffer and later written into the result by injectField before
     * posting.
     */
    override fun queryUserStruct(topSid: Long, uids: LongArray, context: String) {
        val sb = StringBuffer(context)
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.let { service ->
            service.getChannelApi()?.queryUserInfoList(
                ChannelApiArgs.QueryUserInfoList(topSid, uids),
                object : ResultCallback<UserInfoListResult> {
                    override fun onSuccess(et: UserInfoListResult) {
                        Logger.info(logTag, "queryUserStruct: success")
                        // mContext is set on the result before it is posted, so subscribers see
                        // the caller's context on the UserInfoListResult itself.
                        injectField(sb.toString(), et)
                        // A null uInfos skips the loop, but the result is still posted.
                        // FlavorNickProvider is looked up again for every user, and the entry's
                        // bytes are decoded by Kotlin's String(ByteArray), which uses UTF-8.
                        et.uInfos?.forEach { u ->
                            var flavorNickProvider =
                                DartsApi.getDartsNullable(FlavorNickProvider::class.java)
                            // 100: 昵称字段
                            u.flavorNickInt =
                                flavorNickProvider.getCurrentFlavorNickInt(String(u.stringArray[100]), u.stringArray)
                        }
                        LiveChannelHolder.getChannel().post(et)
                    }

                    override fun onFailure(errorCode: Int, desc: String?) {
                        Logger.debug(
                            logTag,
                            "queryUserStruct: fail, errorCode = $errorCode, desc = $desc"
                        )
                    }
                })
        }
    }

    override fun reqChangeChannelPassword(
        topSid: Long,
        subSid: Long,
        password: String
    ) {
        // Goes through the session from SessionHolder rather than IProtoMgr. The password is sent
        // as UTF-8 bytes in a single-entry map keyed by a Short, and "" is the last argument.
        SessionHolder.SessionProvider.get().requestChInfoReq(topSid, subSid,
            hashMapOf(
                261.toShort() to password.toByteArray(Charsets.UTF_8)
            ), ""
        )
    }

    override fun reqSendBroadcastText(
        text: String?,
        roleMask: Int,
        nickName: String,
        subSids: LongArray,
        extInfoMap: Map<Int, String>
    ) {
        // req is null when FenneRoApi is not located; the ext-info loop then adds nothing.
        val req = ServiceLocator.get(FenneRoApi::class.java)?.createServiceReq(
            text ?: "",
            roleMask,
            subSids,
            nickName)
        // Each ext-info entry keeps its Int key, and its value is UTF-8 encoded into the request's
        // mExtInfo map. The safe calls skip the puts when req or mExtInfo is null.
        if (!StringUtils2.isEmpty(extInfoMap)) {
            val entryIterator = extInfoMap.entries.iterator()
            while (entryIterator.hasNext()) {
                val entry = entryIterator.next()
                val key = entry.key
                val value = entry.value
                req?.mExtInfo?.put(key, value.toByteArray(Charsets.UTF_8))
            }
        }
        // Sent on IProtoMgr's sess channel without a callback.
        ServiceHub.ProtoManagerFactory.getService(IProtoMgr::class.java)?.sess?.sendRequest(req)
    }

    /**
     * 查询子频道管理员列表
     * @param topSid 顶级频道id
     * @param subSid 子频道id
     */
    override fun reqSubChannelAdminList(topSid: Long, subSid: Long, context: String?) {
        // The query takes a list of sub-channel ids. Here it always holds just the one subSid
        // passed in.
        val asids = ArrayList<Long>()
        asids.add(subSid)
        val sb = StringBuffer(context ?: "")
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.let { service ->
            service.getChannelApi()
                ?.querySubChannelAdminList(
                    ChannelApiArgs.QuerySubChannelAdmin(topSid, asids),
                    object : ResultCallback<SubChannelAdminListResult> {
                        override fun onSuccess(result: SubChannelAdminListResult) {
                            // A null admin list logs a count of 0 instead of failing on size.
                            Logger.info(
                                logTag,
                                "onSubChAdminList topSid = " + result.getTopSid() + " et.admin = " + (result.getAdmins()?.size
                                    ?: 0)
                            )
                            // As in queryUserStruct, the caller's context is written into the
                            // result's mContext before it is posted.
                            injectField(sb.toString(), result)
                            LiveChannelHolder.getChannel().post(result)
                        }

                        override fun onFailure(errorCode: Int, desc: String?) {
                            Logger.debug(
                                logTag,
                                "reqSubChannelAdminList: fail, errorCode = $errorCode, desc = $desc"
                            )
                        }
                    })
        }
    }

    /**
     * 查询用户权限
     * @param topSid 顶级频道id
     * @param uid 用户id
     */
    override fun reqUserPermissions(topSid: Long, uid: Long, context: String?) {
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.let { service ->
            service.getChannelApi()
                ?.queryUserPermissions(
                    ChannelApiArgs.QueryUserPermissions(topSid, uid),
                    object : ResultCallback<UserPermissionsResult> {
                        override fun onSuccess(res: UserPermissionsResult) {
                            Logger.debug(
                                logTag,
                                "reqUserPermissions.onSuccess: res=${res}"
                            )
                            // The result is posted as received. No context is injected into it,
                            // unlike the other query methods.
                            LiveChannelHolder.getChannel().post(res)
                        }

                        override fun onFailure(errorCode: Int, desc: String?) {
                            Logger.debug(
                                logTag,
                                "reqUserPermissions.onFailure: errorCode=$errorCode, $desc"
                            )
                        }
                    })
        }
    }

    /**
     * 频道人分页
     */
    override fun requestSubChannelUserStructByPos(
        pos: Int,
        num: Int,
        subSid: String?,
        topSid: String?,
        context: String?
    ) {
        // Logs with the instance as tag, at warn level, before any parsing.
        Logger.warn(
            this,
            "requestChannelOnlineUserList" + " pos: " + pos + " num: " + num + " context=" + context
        )
        val sb = StringBuffer(context ?: "")
        // Both ids arrive as strings and are converted with NumberUtil.parseLong before the page
        // query is built. pos and num are passed through unchanged.
        val subsid = subSid.let {
            NumberUtil.parseLong(it)
        }
        val topsid = topSid.let {
            NumberUtil.parseLong(it)
        }
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.let { service ->
            service.getChannelApi()
                ?.queryUserInfoPageList(
                    ChannelApiArgs.QueryUserInfoPage(topsid, subsid, pos, num),
                    object : ResultCallback<UserInfoPageResult> {
                        override fun onSuccess(result: UserInfoPageResult) {
                            Logger.info(
                                logTag,
                                "onUInfoPage uinfos.size = " + result.uInfos.size
                            )
                            // The context is written into the page result before posting, matching
                            // the other query paths.
                            injectField(sb.toString(), result)
                            LiveChannelHolder.getChannel().post(result)
                        }

                        override fun onFailure(errorCode: Int, desc: String?) {
                            Logger.debug(
                                logTag,
                                "requestSubChannelUserStructByPos: fail, errorCode = $errorCode, desc = $desc"
                            )
                        }
                    })
        }
    }

    override fun svcTextChatReq(
        topSid: Long,
        subSid: Long,
        length: Int,
        msg: String?,
        needBindPhot: Int,
        gender: Int,
        extendsion: ByteArray?,
        roomType: String?) {
        // A null msg becomes "". The length argument is passed as given and is not derived from
        // msg here.
        val req = SvcRequest.SvcTextChatReq(31, topSid, subSid, length, msg ?: "")
        // Ext info key 6 is present only when GalraTraApi asks for the tail icon.
        if (ServiceLocator.get(GalraTraApi::class.java).needTailIcon()) {
            // The tail icon build constant is sent as the bytes of its decimal string.
            req.setExtInfo(6, BuildConfig.TAIL_ICON.toString().toByteArray())
        }
        // Key 1 goes into the ext props, while every other field goes into the ext info. Numbers
        // are sent as decimal text; for example, gender 1 becomes the UTF-8 bytes of "1".
        req.setExtProps(1, needBindPhot.toString().toByteArray(Charsets.UTF_8))
        req.setExtInfo(3, gender.toString().toByteArray(Charsets.UTF_8))
        extendsion?.let {
            // Extension bytes are attached unchanged, and only when non-null.
            req.setExtInfo(8, it)
        }
        roomType?.let {
            req.setExtInfo(roomTypeExtKey, it.toByteArray(Charsets.UTF_8))
        }
        // Sent fire-and-forget on IProtoMgr's svc channel. This method posts nothing to the live
        // channel.
        ServiceHub.ProtoManagerFactory.getService(IProtoMgr::class.java)?.svc?.sendRequest(req)
    }

    /**
     * Looks up the declared field mContext on BaseChannelInfo on every call, makes it accessible
     * and sets it on obj through reflection. By Java reflection rules, obj must be a
     * BaseChannelInfo or a subclass, or Field.set throws IllegalArgumentException. A null obj
     * throws NullPointerException, and the callers here pass the service's result objects.
     */
    private fun injectField(context: String, obj: Any?) {
        // 1.获取字段 Field 对象
        val mContextField: Field = BaseChannelInfo::class.java.getDeclaredField("mContext")
        // 2.设置可访问
        mContextField.isAccessible = true
        // 3.利用反射设置对象属性值
        mContextField[obj] = context
    }
}
