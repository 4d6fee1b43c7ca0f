/*
 * Embeds a user card at the top of the gift panel when the panel was opened from a user info card,
 * and keeps that card in step with the panel and the seat list. Panel and tab callbacks decide
 * visibility and call initUserCard, which binds bus events, takes the first selected uid and
 * places a freshly built card view into the FrameLayout that getView created. Seat-list events
 * then check whether that uid is still listed; if not, the panel is dismissed and a standalone
 * card is reopened for the same uid. The class also serves as the card's DialogHost, lending it a
 * lazily created DialogManager, the current activity and cached extra data. getView must run
 * before initUserCard, otherwise the card is built but never attached.
 */
package app.event.proxy

import com.yy.mobile.util.ActivityUtil
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.channel.bean.ChannelGiftComponentSelectPositionEventArgs
import app.quadelio.lifecycle.GiftLifeCycle
import androidx.fragment.app.FragmentActivity
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.GiftUiManager
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.DialogHost
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.api.UserCardQuadeLioDataCacher
import com.yy.mobile.plugin.fennero.core.api.UserCardView
import com.yy.mobile.plugin.fennero.core.api.UserCardViewFactory
import com.yy.mobile.plugin.fennero.core.event.Type
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.DimenUtils
import com.yy.peiwan.util.GlobleActivityManager

class QuadeLioTopUserCardApi : GiftLifeCycle(), DialogHost, EventCompat {

    companion object {
        const val TAG = "QuadeLioTopUserCardApi"
    }

    /**
     * Host layout set by getView; initUserCard clears it and adds the new card view, and while it
     * is null the card is never shown.
     */
    private var container: ViewGroup? = null
    private var userCardApi: UserCardView? = null
    /**
     * Uid the card shows: null means no card is active, 0 means nothing was selected. Tab changes
     * reuse a non-null value instead of rebuilding, and the seat-list handler ignores events while
     * it is null.
     */
    private var showingUid: Long? = null
    private var dialogManager: DialogManager? = null
    private var eventBinder: EventBinder? = null

    /**
     * Only panels opened from a user info card show the top card; any other origin hides this
     * module.
     */
    override fun onQuadeLioShowBeforeModuleDiff() {
        super.onQuadeLioShowBeforeModuleDiff()
        if (getFrom() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            showSelf()
            initUserCard()
        } else {
            goneSelf()
        }
    }

    override fun onQuadeLioHide() {
        super.onQuadeLioHide()
        onEventUnBind()
        UserCardQuadeLioDataCacher.clear()
    }

    /**
     * Graffiti hides the card. Other tabs rebuild it only when showingUid was cleared, so
     * switching between normal tabs keeps the current card.
     */
    override fun onTabChanged(tabEnum: GiftTabEnum) {
        super.onTabChanged(tabEnum)
        if (getFrom() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            if (tabEnum == GiftTabEnum.Graffiti) {
                goneSelf()
            } else {
                showSelf()
                if (showingUid == null) {
                    initUserCard()
                }
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onRewardListChangeEvent(args: ChannelGiftComponentSelectPositionEventArgs) {
        if (Logger.isDebug) {
            Logger.info(TAG, "#ucard# onRewardListChangeEvent showingUid:$showingUid type:${args.type}size:${args.uid.joinToString()}")
        }
        // A clear event carries no seat list to compare against, so it is ignored.
        if (args.type == Type.clear) {
            return
        }
        val targetUid = showingUid ?: return
        // No uid was selected when the card was built, so it cannot be matched; a toast asks the
        // user to retry.
        if (targetUid == 0L) {
            ToastUtil.show("座位列表有更新，请重试")
            return
        }
        val targetLongUid = args.uid.find { it == targetUid } //是不是还在座位上
        // Example: showingUid 1001 and args.uid [1002, 1003] gives no match, so the panel closes
        // and a standalone card for 1001 opens.
        if (targetLongUid == null) {
            Logger.debug(TAG, "#ucard# onRewardListChangeEvent change user card")
            dismiss()
            ToastUtil.show("对方已下座")

            // The reopen only happens when the current activity converts to a FragmentActivity; a
            // failure from the card API is logged and not rethrown.
            ActivityUtil.toFragmentActivity(GlobleActivityManager.getCurrentActivity())?.let {
                try {
                    (CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java) as IChannelUserCardApi).show(
                        it,
                        it.supportFragmentManager,
                        targetUid
                    )
                } catch (e: Exception) {
                    Logger.error(TAG, "#ucard# reshow userCard error")
                }
            }
        }
    }

    private fun initUserCard() {
        try {
            onEventBind()
            // Takes the first selected uid, falling back to 0 when none is selected; for example,
            // selections [1001, 1002] give 1001.
            val targetUid = GiftUiManager.GiftSelectionState.getSelectedUids().firstOrNull() ?: 0L
            showingUid = targetUid
            Logger.debug(TAG, "#ucard# initUserCard showingUid=${showingUid}")
            container?.removeAllViews()
            // Without an activity the method stops after the views are cleared, leaving showingUid
            // set and events bound but no card on screen.
            val context = getActivity() ?: return
            // Releases the earlier card before a new one is created, so repeated init calls do not
            // leak card instances.
            userCardApi?.onDestroy()

            userCardApi = UserCardViewFactory.createUserCardView()
            val cardView = userCardApi?.getView(
                context,
                targetUid,
                true,
                this
            )
            // The top bar height is forced to 45 dp after layout; when it has no layout params,
            // new MATCH_PARENT params are created.
            cardView?.findViewById<View>(R.id.channel_user_card_top)?.let { cardTopView ->
                cardTopView.post {
                    val layoutParams = cardTopView.layoutParams?.apply {
                        height = DimenUtils.dpToPx(45).toInt()
                    } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(45).toInt())
                    cardTopView.layoutParams = layoutParams
                }
            }

            cardView?.let { container?.addView(cardView)}
        } catch (e: Exception) {
            Logger.error(TAG, "initUserCard error", e)
        }
    }

    override fun getModuleName() = ModuleName.Top_UserInfoCard

    /**
     * Releases the card and dialog and unbinds events; under the friend template it also removes
     * that template's card creator from the factory.
     */
    override fun detach() {
        super.detach()
        Logger.debug(TAG, "#ucard# detach")
        userCardApi?.onDestroy()
        dialogManager?.dismissDialog()
        dialogManager = null
        showingUid = null
        onEventUnBind()
        (DartsApi.getDartsNullable(ITemplateManager::class.java) as? ITemplateManager)?.currentTemplateId?.let {
            if (it == DreamerTemplate.TEMPLATE_FRIEND.tpl) {
                Logger.debug(TAG, "#ucard# onQuadeLioHide removeCreator")
                UserCardViewFactory.removeCreator(DreamerTemplate.TEMPLATE_FRIEND.tpl)
            }
        }
    }

    /**
     * Each call creates a new FrameLayout and keeps it as the container, or sets the container to
     * null when no context is given.
     */
    override fun getView(activity: Context?): View? {
        return activity?.let {
            FrameLayout(it)
        }.also {
            container = it
        }
    }

    /**
     * Clearing showingUid here makes the next visible tab rebuild the card.
     */
    override fun goneSelf() {
        super.goneSelf()
        onEventUnBind()
        showingUid = null
    }

    /**
     * Clears the selection through GiftUiManager, closing the panel, rather than removing the card
     * view itself.
     */
    override fun dismiss() {
        onEventUnBind()
        Logger.debug(TAG, "#ucard# dismiss")
        showingUid = null
        GiftUiManager.GiftSelectionState.dismiss()
    }

    override fun activity(): FragmentActivity? {
        return ActivityUtil.toFragmentActivity(getActivity())
    }

    /**
     * Valid only for a live Activity; a non-Activity context counts as invalid on API 17 and
     * later, and as valid below that.
     */
    override fun checkValid(): Boolean {
        if (getActivity() == null) {
            return false
        }
        return getActivity()?.let {
            when {
                it is Activity -> !(it.isFinishing || it.isDestroyed)
                // isDestroyed needs API 17, so on newer devices a context of unknown type is
                // rejected.
                Build.VERSION.SDK_INT >= 17 -> false
                else -> true
            }
        } ?: true
    }

    /**
     * Creates the manager on first use, and only while an activity exists; detach nulls it, so a
     * later call builds a new one.
     */
    override fun obtainDialogManager(): DialogManager? {
        val activity = getActivity()
        if (dialogManager == null && activity != null) {
            dialogManager = DialogManager(activity)
        }
        return dialogManager
    }

    override fun context(): Context? {
        return getActivity()
    }

    override fun showLoading(msg: String?) {
        obtainDialogManager()?.run {
            showLoadingView(msg.orEmpty(), false)
        }
    }

    override fun hideLoading() {
        obtainDialogManager()?.let {
            if (it.isDialogShowing) {
                obtainDialogManager()?.dismissDialog()
            }
        }
    }

    override fun getExtra(): MutableMap<String, Any>? {
        return UserCardQuadeLioDataCacher.get()
    }

    /**
     * The binder is created once and reused; binding calls come from initUserCard, and unbinding
     * from hide, gone, dismiss and detach.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = SideEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
