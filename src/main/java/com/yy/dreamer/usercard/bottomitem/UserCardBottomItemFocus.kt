/*
 * A bottom-bar item on a user card that shows whether the viewer follows the card's user and lets
 * them follow or unfollow. onCreate gets the focus service, paints any cached status and then
 * fetches a fresh one; getView inflates the button and keeps its icon and label, which
 * updateFocusStatus repaints whenever the status changes. A click passes a debounce and a login
 * check, then follows at once or asks for confirmation before unfollowing. Every request runs on
 * the io scheduler, delivers on the main thread and is held in disposables until onDestroy clears
 * them, while focusStatus decides which action the next click takes.
 */
package com.yy.dreamer.usercard.bottomitem

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.lantaren.mode.RoomModeKind
import com.yy.core.auth.LoginChecker
import com.yy.core.focus.bean.FocusStatusEntity
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.GalraTraHost as IChannelDialogCompat
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogApi
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.getColor
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import follow.FollowEvent
import focus.FocusRoomService
import focusstate.FocusConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import statistics.RoomTopStatistics
import statistic.StatisticReporter
import user.ChannelInfoProvider
import java.util.HashMap

/**
 * @Description: 关注用户
 */
open class UserCardBottomItemFocus(var context: Context?, uid: Long) :
    UserCardItem(uid, null) {

    companion object {
        private const val TAG = "UserCardBottomItemFocus"
    }

    /**
     * Holds the fetch, follow and unfollow subscriptions; clearing it in onDestroy stops results
     * from reaching the views after the item is gone.
     */
    protected val disposables = CompositeDisposable()
    /**
     * Read only in black-card mode, by getView and applyBlackCardStyle, so it must be set before
     * getView for the first label colour to use it.
     */
    var hasSendGiftButton = false // 是否弹出送礼按钮，仅仅在黑色卡片模式生效

    /**
     * Both views stay null until getView runs, so an earlier updateFocusStatus only records the
     * status and changes nothing on screen.
     */
    private var ivFocusStatus: ImageView? = null
    private var tvFocusStatus: TextView? = null

    /**
     * Assigned in onCreate; while it is null, follow only reports its events, and unfollow and
     * fetchFocusStatus return without a request.
     */
    private var focusService: FocusRoomService? = null
    /**
     * Starts as unfocused, so a click before any status arrives takes the follow path.
     */
    private var focusStatus = FocusConstants.FocusStatus.getUnfocusedStatus()

    /**
     * requireInCurrentChannel returns this flag, so the item reports that it does not need the
     * current channel.
     */
    init {
        channelRequired = false
    }

    /**
     * Only the exact unfocused value counts as not followed; any other status shows the followed
     * text and icon. In black mode the colour depends on the state, while the white style uses one
     * colour for both states.
     */
    fun updateFocusStatus(status: Int) {
        focusStatus = status
        if (status == FocusConstants.FocusStatus.getUnfocusedStatus()) {
            tvFocusStatus?.text = "关注"
            tvFocusStatus?.let {
                if (it.context != null) {
                    if (style == RoomModeKind.RoomModeOn) {
                        applyBlackCardStyle(false)
                    } else {
                        applyWhiteCardStyle()
                    }
                }
            }
            ivFocusStatus?.setImageResource(R.drawable.ico_card_unfocus)
        } else {
            tvFocusStatus?.text = "已关注"
            tvFocusStatus?.let {
                if (it.context != null) {
                    if (style == RoomModeKind.RoomModeOn) {
                        applyBlackCardStyle(true)
                    } else {
                        applyWhiteCardStyle()
                    }
                }
            }
            ivFocusStatus?.setImageResource(R.drawable.ico_card_focused)
        }
    }

    override fun getItemType(): Int {
        return UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    /**
     * Checked only outside black mode in getView; returning false hides just the icon, and the
     * label stays.
     */
    open fun showFocusButton(): Boolean {
        return true
    }

    override fun autoClose(): Boolean {
        return false
    }

    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {
                // Taps within 500 ms of each other, keyed by this item's hash code, are dropped,
                // so a double tap cannot send two requests.
                if (FragmentUtils2.isFastClick(this@UserCardBottomItemFocus.hashCode(), 500L)) {
                    return
                }
                // The follow or unfollow branch runs only through LoginChecker, which is given the
                // event id string.
                LoginChecker.checkLogin({
                    if (focusStatus == FocusConstants.FocusStatus.getUnfocusedStatus()) { //未关注
                        follow()
                    } else { //已关注
                        val dialogManager: DialogApi?
                        dialogManager = ServiceLocator.getCore(IChannelDialogCompat::class.java).getDialogManager()
                        // Unfollowing needs confirmation: only onOk sends the request, cancel does
                        // nothing, and a null dialog manager means nothing happens.
                        dialogManager?.showOkCancelDialog("是否取消关注", true, object : DialogCallbacks.OkCancelListener {
                            override fun onOk() {
                                unfollow()
                            }

                            override fun onCancel() {}
                        })
                    }
                }, "10412_0001")
            }
        }
    }

    /**
     * Reports the click with cntn_type "2" in black mode and "1" otherwise, sends the follow
     * request, then sends statistics right away without waiting for the result.
     */
    private fun follow() {
        // 关注
        WellatoReporter.reportEvent(
            "60132336", params = mapOf(
                "cntn_type" to if (style == RoomModeKind.RoomModeOn) "2" else "1"
            )
        )
        // If focusService is null the safe-call chain yields null and nothing is subscribed.
        focusService?.focusUser(uid)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                consumer1@{ focusStatusEntity -> onFollowResult(focusStatusEntity) },
                { onFollowError(it) })
            ?.let { disposables.add(it) }

        // Common params go in first, so followed_uid and follow_entry overwrite any same-named
        // common keys.
        val map: MutableMap<String, String> = HashMap()
        map.putAll(WellatoReporter.buildCommonParams())
        map["followed_uid"] = uid.toString()
        map["follow_entry"] = "5"
        ServiceLocator.getCore(StatisticReporter::class.java)
            .sendEventStatistic(
                "10412",
                "0001",
                map
            )
    }

    /**
     * On success the returned status is cached, so later cards read it in onCreate, and then
     * painted; FollowEvent is posted and a toast shown. On failure the server message is shown and
     * focusStatus is left as it was.
     */
    private fun onFollowResult(focusStatusEntity: FocusStatusEntity) {
        if (focusStatusEntity.isSuccess) {
            val curTopSid: Long = ServiceLocator.getCore(ChannelInfoProvider::class.java).currentTopSid
            val curSubSid: Long = ServiceLocator.getCore(ChannelInfoProvider::class.java).currentSubSid
            RoomTopStatistics.report(
                true,
                uid,
                false,
                curTopSid,
                curSubSid,
                4
            )
            focusService?.saveFocusStatusToCache(uid, focusStatusEntity.data)
            updateFocusStatus(focusStatusEntity.data.status)
            EventBus.get().post(FollowEvent())
            ToastUtil.showToast(R.string.channel_focus_success)
        } else {
            ToastUtil.showToastMessage(focusStatusEntity.msg)
        }
    }

    /**
     * focusStatus does not change on error, so the next click tries to follow again.
     */
    private fun onFollowError(throwable: Throwable) {
        Logger.e(TAG, "focusUser uid = " + uid + ", onError", throwable)
        ToastUtil.showToast(2131755474)
    }

    /**
     * The elvis return sits inside the add argument, so a null service leaves without subscribing
     * or adding anything.
     */
    private fun fetchFocusStatus() {
        disposables.add(
            (focusService?.getFocusStatus(uid) ?: return)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    consumer@{ focusStatusEntity -> onFocusStatusResult(focusStatusEntity) },
                    { onFocusStatusError(it) }
                )
        )
    }

    /**
     * A failed response is only logged, so whatever the cache painted in onCreate stays on screen.
     */
    private fun onFocusStatusResult(focusStatusEntity: FocusStatusEntity) {
        if (focusStatusEntity.isSuccess) {
            focusService?.saveFocusStatusToCache(uid, focusStatusEntity.data)
            updateFocusStatus(focusStatusEntity.data.status)
        } else {
            Logger.w(TAG, "getFocusStatus: " + focusStatusEntity.msg)
        }
    }

    private fun onFocusStatusError(throwable: Throwable) {
        Logger.error(TAG, "getFocusStatus error " + uid + " ", throwable)
    }

    /**
     * isFocus matters only without the gift button: unfollowed uses the highlight colour and
     * followed uses a separate resource. With the gift button the label is white_80 in both
     * states.
     */
    private fun applyBlackCardStyle(isFocus: Boolean) {
        Logger.d(TAG, "[setBlackCardMode]style=$style hasSendGiftButton=$hasSendGiftButton")
        tvFocusStatus?.setTextColor(
            getColor(
                if(!hasSendGiftButton) {
                    if (isFocus) {
                        2131099858
                    } else {
                        R.color.user_card_bottom_item_highlight_color
                    }
                } else {
                    R.color.color_white_80
                }
            )
        )
    }

    /**
     * One colour for both states, so the state shows only through the text and the icon.
     */
    private fun applyWhiteCardStyle() {
        Logger.d(TAG, "[setWhiteCardMode]style=$style")
        tvFocusStatus?.setTextColor(getColor(R.color.color_focus_text))
    }

    /**
     * The unfollow event is reported even when focusService is null and no request follows.
     */
    private fun unfollow() {
        // 取消关注
        WellatoReporter.reportEvent(
            "60132330", params = mapOf(
                "cntn_type" to if (style == RoomModeKind.RoomModeOn) "2" else "1"
            )
        )
        val service = focusService ?: return
        service
            .unFocusUser(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                consumer@{ baseEntity -> onUnfollowResult(baseEntity) },
                { onUnfollowError(it) }
            )
            .let { disposables.add(it) }
    }

    /**
     * The unfollow response carries no status, so an unfocused entity is built locally, cached and
     * painted. Unlike follow, no FollowEvent is posted.
     */
    private fun onUnfollowResult(baseEntity: BaseEntity) {
        if (baseEntity.isSuccess) {
            val curTopSid: Long = ServiceLocator.getCore(ChannelInfoProvider::class.java).currentTopSid
            val curSubSid: Long = ServiceLocator.getCore(ChannelInfoProvider::class.java).currentSubSid
            RoomTopStatistics.report(
                false,
                uid,
                false,
                curTopSid,
                curSubSid,
                4
            )
            val focusStatusEntity: FocusStatusEntity.Entity =
                FocusStatusEntity.Entity(FocusConstants.FocusStatus.getUnfocusedStatus())
            focusService?.saveFocusStatusToCache(uid, focusStatusEntity)
            updateFocusStatus(focusStatusEntity.status)
            ToastUtil.showToast(R.string.channel_unfocus_success)
        } else {
            ToastUtil.showToastMessage(baseEntity.msg)
        }
    }

    private fun onUnfollowError(throwable: Throwable) {
        Logger.e(TAG, "unFocusUser uid = " + uid + ", onError", throwable)
        ToastUtil.showToast(2131755474)
    }

    /**
     * Inflates with a null parent and keeps the icon and label for updateFocusStatus. The label
     * text is not set here, so the layout's text shows until a status arrives. In black mode the
     * colour starts from the unfollowed choice whatever focusStatus holds.
     */
    override fun getView(context: Context): View? {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.btn_usercard_focus_user, null, false)
        ivFocusStatus = itemView.findViewById(R.id.iv_focus_status)
        tvFocusStatus = itemView.findViewById(R.id.tv_focus_status)
        if (style == RoomModeKind.RoomModeOn) {
            itemView.setBackground(createBackground())
            ivFocusStatus?.visibility = View.GONE
            // <!-- 黑色卡片 - 关注用户字体颜色-->
            if(!hasSendGiftButton) {
                tvFocusStatus?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.user_card_bottom_item_highlight_color
                    )
                )
            } else {
                tvFocusStatus?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_white_80
                    )
                )
            }
            applyBlackCardStyle(false)
            // Black-mode label: wrap-content width, 32 dp tall, centred, 12 sp text.
            setViewSize(
                tvFocusStatus,
                LayoutParams.WRAP_CONTENT,
                KtExtentionsUtil.dp(32).toInt()
            )
            tvFocusStatus?.gravity = Gravity.CENTER
            tvFocusStatus?.textSize = 12f
        } else if (!showFocusButton()) {
            ivFocusStatus?.visibility = View.GONE
        }
        return itemView
    }

    /**
     * Order matters: the service must be set before the cache lookup and the fetch. The cached
     * status is painted synchronously, and the network result repaints it later.
     */
    override fun onCreate() {
        super.onCreate()
        focusService = ServiceLocator.getCore(FocusRoomService::class.java)
        focusService?.getFocusStatusFromCache(uid)?.let{  updateFocusStatus(it.getStatus()) }
        fetchFocusStatus()
        Logger.i(TAG, "onCreate: ")
    }

    /**
     * Clearing disposes pending requests so their callbacks never run after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Returns channelRequired, which the init block sets to false.
     */
    override fun requireInCurrentChannel(): Boolean {
        return channelRequired
    }
}
