/*
 * Holds the state of one user card: basic info, block status, entrance decoration, card skin and
 * whether the user is in the current room. Each piece is pushed to the matching watcher lists.
 * initUserModel must run first, because it sets userId, binds bus events, registers the anchor
 * broadcast and fetches block status. loadUserData then reads userId to fill in the rest. Results
 * arrive on the main thread through Rx subscriptions and bus events. Responses that carry a
 * context are accepted only when it matches requestContext, the latest request's timestamp. Every
 * add*Watcher call replays the current value to the new watcher. onDestroy disposes all
 * subscriptions, clears the watchers and unbinds events.
 */
package com.yy.dreamer.usercard.usercard

import ServiceLocator2.ServiceLocator
import app.channel.admin.UidListEventArgs
import belmerio.AnchorBroadcastApi
import com.yy.mobile.RxBus
import medal.MedalCacheApi
import medal.UserModelEvent
import sessionevents.UserInfoListResult
import userinfo.UserInfoService
import user.ChannelInfoProvider
import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.profile.DecorationType
import com.yy.core.user.api.UserLevel
import com.yy.core.user.bean.ZyUserInfo
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.dreamer.baseapi.common.BlockApi as AppContext
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorExperienceEntity
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.TimeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UserModel : EventCompat {
    /**
     * The hash code is part of the tag so that log lines from several card instances can be told
     * apart.
     */
    private val logTag = "UserModel(${hashCode()})"

    private val disposables = CompositeDisposable()

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * These two lambdas are replaceable and are evaluated on every refreshDecorations call. The
     * first only gates the entrance-decoration lookup; the skin lookup runs regardless.
     */
    var needUpdateDecoration: () -> Boolean = {
        true
    }
    var decorationType: () -> DecorationType = {
        DecorationType.DEFAULT
    }

    private var eventBinder: EventBinder? = null

    /**
     * Does nothing if no broadcast is registered. It resets the key so that a second call is
     * harmless.
     */
    private fun unregisterBroadCast() {
        if (!StringUtils2.isEmpty(broadcastKey)) {
            Logger.info(logTag, "unregisterBroadCast: $broadcastKey")
            SmartFlyper.getInstance().removeBroadCast(broadcastKey)
            broadcastKey = ""
        }
    }

    /**
     * Reads decorations only from the local medal cache. The first in-use entry of type 1 becomes
     * the entrance decoration, and the first in-use entry of type 7 becomes the card skin. If no
     * type 1 entry is found, the decoration fields and watchers are left alone. The skin callback,
     * however, always fires, with empty strings when there is no match, so watchers can clear an
     * old skin.
     */
    fun refreshDecorations() {
        if (needUpdateDecoration.invoke()) {
            val decorations = ServiceLocator.ServiceLocator(MedalCacheApi::class.java)
                .getCacheUserDecorationInfo(decorationType.invoke(), userId)
                ?.filter {
                    it.type == 1 && it.inUse == 1
                }
            if (!decorations.isNullOrEmpty()) {
                val medalInfo = decorations[0]
                notifyDecorationChange(medalInfo.url, medalInfo.svgaUrl)
            }
        }

        val decorationCache = ServiceLocator.ServiceLocator(MedalCacheApi::class.java)
            .getCacheUserDecorationInfo(decorationType.invoke(), userId)
            ?.firstOrNull {
                it.type == 7 && it.inUse == 1
            }
        if (decorationCache != null) {
            notifyUserCardSkinChange(decorationCache!!.appSkinUrl, decorationCache!!.appSkinMp4)
        } else {
            //没有拿到数据时也回调一次空皮肤
            notifyUserCardSkinChange("", "")
        }
    }


    private val decorationWatchers = arrayListOf<DecorationSkinListener>()
    private val userWatchers = arrayListOf<UserChangeListener>()
    private val channelUserStructWatchers = arrayListOf<ChannelUserStructWatcher>()
    private val roomStateWatchers = arrayListOf<RoomStateListener>()

    private var broadcastKey = ""

    var userId: Long = 0
        private set
    var inCurrentRoom: Boolean? = null
        private set

    /**
     * 用户最新的使用的进场勋章url
     */
    var decorationImageUrl: String? = null
        private set(value) {
            field = value
        }

    /**
     * 用户最新的使用的进场特效Svga地址
     */
    var decorationSvgaUrl: String? = null
        private set(value) {
            field = value
        }

    var userInfo: ZyUserInfo? = null
        private set(value) {
            field = value
        }

    val isBlocked2: Boolean
        get() = blocked

    var skinImageUrl: String? = null
        private set(value) {
            field = value
        }
    var skinMp4Url: String? = null
        private set(value) {
            field = value
        }

    private fun notifyDecorationChange(imageUrl: String?, svgaUrl: String?) {
        decorationImageUrl = imageUrl
        decorationSvgaUrl = svgaUrl
        decorationWatchers.forEach {
            it.onDecorationChange(imageUrl, svgaUrl)
        }
    }

    private fun notifyUserCardSkinChange(imageUrl: String?, mp4Url: String?) {
        skinImageUrl = imageUrl
        skinMp4Url = mp4Url
        decorationWatchers.forEach {
            it.onUserCardSkinChange(imageUrl, mp4Url)
        }
    }

    /**
     * Watchers always receive the incoming info, but it is stored only if its level matches the
     * stored level, the stored level is Default, or the new level is Detail. For example, if
     * Detail info is stored and Default info arrives, none of the checks match. The richer stored
     * copy is kept while watchers still get the new one.
     */
    private fun notifyUserChange(info: ZyUserInfo) {
        val oldUserLevel = this.userInfo?.userLevel ?: UserLevel.Default
        val newUserLevel = info.userLevel
        val refreshInfo = oldUserLevel == newUserLevel || oldUserLevel == UserLevel.Default || newUserLevel == UserLevel.Detail
        if (refreshInfo) {
            this.userInfo = info
        }

        Logger.info(logTag, "#ucard# notifyUserChange: ${info.uid}-${info.nick}")
        userWatchers.forEach {
            it.onUserChanged(info)
        }
    }

    /** Sends the stored info to the user watchers again; nothing happens before it is loaded. */
    fun onUserInfoChanged() {
        userInfo?.let { notifyUserChange(it) }
    }

    fun addChannelUserStructWatcher(watcher: ChannelUserStructWatcher) {
        channelUserStructWatchers.add(watcher)
    }

    fun addUserWatcher(watcher: UserChangeListener) {
        // Replays the stored info straight away so that a late watcher does not wait for the next
        // change.
        userWatchers.add(watcher)
        userInfo?.let { watcher.onUserChanged(it) }
    }

    fun addDecorationWatcher(watcher: DecorationSkinListener) {
        decorationWatchers.add(watcher)
        // The decoration is replayed only when at least one of its two URLs is non-empty. The skin
        // is always replayed, as empty strings if neither URL is set.
        if (decorationImageUrl.isNullOrEmpty()) {
            if (decorationSvgaUrl.isNullOrEmpty().not()) {
                watcher.onDecorationChange(decorationImageUrl, decorationSvgaUrl)
            }
        } else {
            watcher.onDecorationChange(decorationImageUrl, decorationSvgaUrl)
        }

        if (skinImageUrl.isNullOrEmpty() && skinMp4Url.isNullOrEmpty()) {
            watcher.onUserCardSkinChange("", "")
        } else {
            watcher.onUserCardSkinChange(skinImageUrl, skinMp4Url)
        }

    }

    fun addRoomStateWatcher(watcher: RoomStateListener) {
        roomStateWatchers.add(watcher)
        // Nothing is replayed until a user-struct result has set inCurrentRoom.
        inCurrentRoom?.let { watcher.onUserRoomStateChange(it) }
    }

    override fun onEventBind() {
        // The proxy is created once and reused, so unbinding and then binding again go through the
        // same binder.
        if (eventBinder == null) {
            eventBinder = UserModelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    private fun registerBroadCast() {
        // Removing the old registration first keeps only one broadcast subscription alive per
        // model.
        unregisterBroadCast()
        broadcastKey = SmartFlyper.getInstance().create(AnchorBroadcastApi::class.java).anchorExperienceBroadcast(
            object : BaseSubscriber<AnchorExperienceEntity>() {
                override fun onNext(t: AnchorExperienceEntity?) {
                    Logger.info(logTag, "anchorExperienceBroadcast data: $t")
                    // An update is applied only if it is for this card's user and basic info is
                    // already loaded. The icon is written into the stored info object in place,
                    // and the same object is then re-sent to watchers.
                    userInfo?.let {
                        if (t != null && it.uid == t.uid) {
                            it.draraTecIconLong = t.iconLong
                            notifyUserChange(it)
                        }
                    }
                }
            }
        )
        Logger.info(logTag, "registerBroadCast: $broadcastKey")
    }

    private var blocked: Boolean = false

    private var requestContext:String? = null
    private var userStructDisposable: Disposable? = null
    fun initUserModel(uid: Long) {
        Logger.debug(logTag, "#ucard# initUserModel $uid")

        // userId has to be set before fetchBlockStatus runs, because that method queries by it.
        this.userId = uid

        onEventBind()
        registerBroadCast()

        fetchBlockStatus()
    }

    /**
     * blocked stays false until the result arrives, and an error leaves its current value
     * unchanged. The subscription is kept in the composite so that onDestroy cancels it.
     */
    fun fetchBlockStatus() {
        val bl = ServiceLocator.ServiceLocator(AppContext::class.java).isBlocked(userId)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                Logger.info(logTag, "getBlackStatus accept : " + it.toString())
                blocked = it
            }, {
                Logger.info(logTag, "getBlackStatus error : $it")
            })
        addDisposable(bl)
    }

    /**
     * Reads userId, so it only gives meaningful results after initUserModel. Calling it again
     * issues every request again.
     */
    fun loadUserData() {
        // 获取用户基础信息
        DartsApi.getDartsNullable(UserInfoService::class.java)?.getCacheUserInfo(this@UserModel.userId)?.let {
            // The cached info is pushed synchronously so the card can show something before the
            // detailed request returns.
            notifyUserChange(it)
        }

        DartsApi.getDartsNullable(UserInfoService::class.java)?.reqUserInfo(this@UserModel.userId, UserLevel.Detail, false)?.
            subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())?.
                subscribe ({
                    Logger.debug(logTag, "->onNext $it")
                    notifyUserChange(it)
                }, {
                    Logger.error(logTag, it)
                })?.apply {
                    addDisposable(this)
                }

        refreshDecorations()
        // This request is only started here; its result is not read, because subscribe() is called
        // without handlers.
        ServiceLocator.ServiceLocator(MedalCacheApi::class.java).reqBatchQueryUserDecorationListV2(
            decorationType.invoke(), listOf(this.userId), arrayListOf(1, 7)
        ).subscribe().apply {
            addDisposable(this)
        }

        val topSid = ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java).getCurrentTopSid()
        val subSid = ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java).getCurrentSubSid()
        // The timestamp tags this query. Both the RxBus handler below and onChannelUserInfoUpdate
        // ignore results whose context differs, including results for earlier calls.
        requestContext = TimeUtils.timestampString()
        ServiceLocator.ServiceLocator(ChannelRequestApi::class.java).queryUserStruct(topSid, longArrayOf(userId), requestContext!!)
        ApiManager.INSTANCE.channelApi.getSubChannelDisableInfo(topSid, subSid)

        // CompositeDisposable.remove also disposes the previous bus subscription. Without it,
        // repeated calls would stack up listeners.
        userStructDisposable?.let { disposables.remove(it) }
        RxBus.getInstance().register(UserInfoListResult::class.java).
            observeOn(AndroidSchedulers.mainThread()).
                subscribe( Consumer<UserInfoListResult> {
                    if (it.context == requestContext) {//只处理本模型发起的查询请求
                        Logger.debug(logTag, "#ucard# QueryUserStructEventArgs")
                        val userStruct = it.users?.firstOrNull { it.uid == userId }
                        if (userStruct != null) {
                            // The user counts as in the current room only if both the top and sub
                            // channel ids match the ones read when the request was made. If the
                            // user is missing from the result, inCurrentRoom is false.
                            inCurrentRoom = userStruct.topSid == topSid && userStruct.subSid == subSid
                            Logger.debug(logTag, "#ucard# QueryUserStructEventArgs:${userStruct.uid}:${userStruct.topSid}-${userStruct.subSid}" +
                                    " inCurrentRoom：$inCurrentRoom")
                        } else {
                            inCurrentRoom = false
                        }

                        roomStateWatchers.forEach {
                            it.onUserRoomStateChange(inCurrentRoom ?: false)
                        }
                        channelUserStructWatchers.forEach {
                            // The user-struct watchers receive an event built from the current
                            // context and this user's id alone.
                            it.onChannelUserStructUpdate(UidListEventArgs(requestContext?:"", listOf(this.userId)))
                        }
                    }

                }).
            apply {
                addDisposable(this)
                userStructDisposable = this
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelUserInfoUpdate(event: UidListEventArgs) {
        // When a matching update arrives, the stored info is re-sent so that watchers can redraw
        // with the refreshed channel data.
        if (event.context == requestContext) {//只处理本模型发起的查询请求
            Logger.debug(logTag, "onChannelUserInfoUpdateEvent")
            userInfo?.let { notifyUserChange(it) }
            channelUserStructWatchers.forEach {
                it.onChannelUserStructUpdate(event)
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onUpdateUserDecorations(args: UserModelEvent) {
        Logger.info(logTag, "onUpdateUserDecorationsEvent $args")
        refreshDecorations()
    }

    fun onDestroy() {
        // Replacing the context makes results tagged with the old timestamp fail the filters.
        requestContext = ""
        disposables.clear()
        decorationWatchers.clear()
        userWatchers.clear()
        channelUserStructWatchers.clear()
        roomStateWatchers.clear()
        unregisterBroadCast()
        onEventUnBind()
    }

    companion object {
        /**
         * Returns false unless the logged-in user is the owner or a member above. Otherwise the
         * result depends on comparing roles. If the target user's channel info is not cached, a
         * user-struct query is sent, but this call still goes on with the null info.
         */
        fun canOperateUser(uid: Long): Boolean {
            val casterUserInfo = ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)
                .getCurrentCacheChannelUserInfo(uid)
            if (casterUserInfo == null) {
                ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java).queryUserStruct(
                    ServiceLocator.ServiceLocator(
                        ChannelInfoProvider::class.java
                    ).getCurrentTopSid(), longArrayOf(uid), TimeUtils.timestampString()
                )
            }
            val beOperatedUserRole: Int = ChannelRoleUtils.getUserRole(casterUserInfo)
            return if (!ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)
                    .loginUserIsOWer()
                && !ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)
                    .loginUserIsMemberAbove()
            ) {
                false
            } else isRoleHigher(beOperatedUserRole)
        }

        private fun isRoleHigher(beOperatedUserRole: Int): Boolean {
            val selfRole: Int =
                ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java).getCurrentLoginUserRoleForSDK()
            // For example, a self role of 200 against a target role of 100 gives true. A self role
            // of 140 gives false because it is below 150, and a target role of -1 always gives
            // false.
            return selfRole > beOperatedUserRole && selfRole >= 150 && beOperatedUserRole != -1
        }
    }


}
