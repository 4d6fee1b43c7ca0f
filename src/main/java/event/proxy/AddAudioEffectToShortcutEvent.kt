/*
 * Shows a user card view at the top of the gift panel for the first chosen mic user, but only when
 * the panel was opened from a user card, and removes it when the panel hides or detaches. Panel
 * lifecycle callbacks decide visibility and call initUserCard, which binds bus events, records
 * showingUid and builds the card through GiftUserCardViewFactory. The seat-list event handler
 * compares showingUid with the updated uid list to close and reopen the card. The UserCardHost
 * methods below give the card view its activity, dialogs, extras and dismissal.
 */
package event.proxy

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.channel.admin.UidSetTypeEventArgs
import app.gift.lifecycle.QuadeLioLifecycle
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.GiftUserCardViewFactory
import com.yy.mobile.plugin.fennero.core.api.GlobalParamStore
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.api.UserCardHost
import com.yy.mobile.plugin.fennero.core.api.UserCardView
import com.yy.mobile.plugin.fennero.core.event.Type
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.ImageLoader
import helper.ActivityHelper

class AddAudioEffectToShortcutEvent : QuadeLioLifecycle(), UserCardHost, EventCompat {

    companion object {
        const val TAG = "QuadeLioTopUserCardApi"
    }

    /**
     * Created by getView and filled by initUserCard; it stays null if getView got a null context,
     * so no card view is ever added.
     */
    private var container: ViewGroup? = null
    private var userCardView: UserCardView? = null
    private var eventBinder: EventBinder? = null
    private var dialogManager: DialogManager? = null
    /**
     * Null means no card is tracked: hideSelf, detach and dismiss reset it. It is 0L when the
     * chosen mic list was empty. onTabEnumChanged rebuilds the card only while it is null, and the
     * seat-list handler acts only while it is non-null.
     */
    private var showingUid: Long? = null

    override fun getName(): ModuleName {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "getName")
        return ModuleName.Top_UserInfoCard
    }

    override fun getView(activity: Context?): View? {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "getView", activity)
        // A null context yields a null view and also resets container to null.
        val v = activity?.let { FrameLayout(it) }
        container = v
        return v
    }

    override fun onQuadeLioShowBeforeModuleDiff() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "onQuadeLioShowBeforeDoTheModuleDiff")
        super.onQuadeLioShowBeforeModuleDiff()
        // Any other entry point hides the module, and hideSelf also unbinds events and clears
        // showingUid.
        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD ) {
            this.showSelf()
            initUserCard()
        } else {
            this.hideSelf()
        }
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "onTabChanged", tabEnum)
        super.onTabEnumChanged(tabEnum)

        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD ) {
            // Example: Graffiti then Gift hides and clears showingUid, so the second change runs
            // initUserCard again; switching between two non-Graffiti tabs keeps the existing card.
            if (tabEnum == GiftTabEnum.Graffiti) {
                hideSelf()
            } else {
                showSelf()
                if (showingUid == null) {
                    initUserCard()
                }
            }
        }
    }

    override fun onQuadeLioHide() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "onQuadeLioHide")
        super.onQuadeLioHide()
        onEventUnBind()
        // Clears the parameters that getExtra hands to the card view, once the whole panel is
        // hidden.
        GlobalParamStore.clear()
    }

    override fun hideSelf() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "goneSelf")
        super.hideSelf()
        onEventUnBind()
        showingUid = null
    }

    override fun detach() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "detach")
        super.detach()
        Logger.info(TAG, "#ucard# detach")

        // The dialog manager is dropped so obtainDialogManager builds a new one from whatever
        // activity is current later.
        userCardView?.onDestroy()
        dialogManager?.dismissDialog()
        dialogManager = null
        showingUid = null
        onEventUnBind()

        // The factory's creator is removed only while the friend template is current; other
        // templates keep theirs.
        val curId = DartsApi.getDartsNullable(ITemplateManager::class.java)?.currentTemplateId
        if (curId == DreamerTemplate.TEMPLATE_FRIEND.tpl) {
            Logger.info(TAG, "#ucard# onQuadeLioHide removeCreator")
            GiftUserCardViewFactory.remove(DreamerTemplate.TEMPLATE_FRIEND.tpl)
        }
    }

    private fun initUserCard() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "initUserCard")
        try {
            onEventBind()
            // An empty chosen mic list gives uid 0, which the seat-list handler answers with a
            // retry toast instead of a comparison.
            val uid = QuadeLioEngine.getChooseMicList().firstOrNull() ?: 0L
            showingUid = uid
            Logger.info(TAG, "#ucard# initUserCard showingUid=$showingUid")
            // Old views are removed before the activity check, so with no activity the container
            // ends empty while showingUid still holds the uid.
            container?.removeAllViews()
            val context = activity ?: return

            // The previous card view is destroyed before the factory replaces the reference,
            // leaving only the newest holder held here.
            userCardView?.onDestroy()

            this.userCardView = GiftUserCardViewFactory.create()
            this.userCardView?.let { holder ->
                val view = holder.getView(context, uid, true, this)
                if (view != null) {
                    view.findViewById<View>(R.id.channel_user_card_top)?.let { top ->
                        top.post {
                            adjustCardHeight(top)
                        }
                    }
                    container?.addView(view)
                }
            }
        } catch (e: Exception) {
            // Any exception from binding, the factory or view creation is only logged; showingUid
            // may already be set by then.
            Logger.error(TAG, "initUserCard error", e)
        }
    }

    /**
     * Forces the top section to 45dp in pixels, creating MATCH_PARENT-wide params when the view
     * has none.
     */
    private fun adjustCardHeight(view: View) {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "initUserCard\$lambda-3\$lambda-2", view)
        var lp = view.layoutParams
        if (lp != null) {
            lp.height = ImageLoader.dp2Px(45).toInt()
        } else {
            lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageLoader.dp2Px(45).toInt())
        }
        view.layoutParams = lp
    }

    @BusEvent(scheduler = 2)
    fun onRewardListChangeEvent(args: UidSetTypeEventArgs) {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "onRewardListChangeEvent", args)
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "#ucard# onRewardListChangeEvent showingUid:$showingUid type:${args.type}size:${args.uid.joinToString()}")
        }
        if (args.type == Type.clear) {
            return
        }
        // The local copy is needed because dismiss sets the field to null; api.show still receives
        // the captured uid.
        showingUid?.let { showingUid ->
            if (showingUid == 0L) {
                ToastUtil.showToast("座位列表有更新，请重试")
                return
            }
            val find = args.uid.find {
                it == showingUid
            }
            if (find == null) {
                Logger.info(TAG, "#ucard# onRewardListChangeEvent change user card")
                this.dismiss()
                ToastUtil.showToast("对方已下座")

                val currentActivity = ActivityHelper.ActivityResolver.toFragmentActivity(GlobleActivityManager.getCurrentActivity())
                if (currentActivity != null) {
                    try {
                        // A failed lookup, cast or show is logged as a warning and leaves the
                        // panel closed.
                        val api = CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java) as IChannelUserCardApi
                        api.show(currentActivity, currentActivity.supportFragmentManager, showingUid)
                    } catch (e: Exception) {
                        Logger.warn(TAG, "#ucard# reshow userCard error")
                    }
                }
            }
        }
    }
 ////////////////// userCardHost api ///////////////////
    override fun activity(): FragmentActivity? {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "activity")
        return ActivityHelper.ActivityResolver.toFragmentActivity(activity)
    }

    override fun checkValid(): Boolean {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "checkValid")
        // A null context is invalid; an Activity is valid while not finishing or destroyed; any
        // other context is invalid on API 17 and above and valid below it.
        if (activity == null) {
            return false
        }
        if (activity is Activity) {
            val activity = (activity as Activity)
            return !activity.isFinishing && !activity.isDestroyed
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false
        }
        return true
    }

    override fun context(): Context? {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "context")
        return activity
    }

    override fun dismiss() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "dismiss")
        // Unbinds and clears showingUid before hiding the panel, so the seat-list handler stops
        // acting on this card.
        onEventUnBind()
        Logger.info(TAG, "#ucard# dismiss")
        showingUid = null
        QuadeLioEngine.hide(null)
    }

    override fun getExtra(): Map<String, Any>? {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "getExtra")
        return GlobalParamStore.getParams()
    }

    override fun hideLoading() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "hideLoading")
        // obtainDialogManager may create the manager here, so this can build one just to find
        // nothing showing.
        if (obtainDialogManager()?.isDialogShowing == true) {
            obtainDialogManager()?.dismissDialog()
        }
    }

    override fun obtainDialogManager(): DialogManager? {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "obtainDialogManager")
        val context = activity
        // Built lazily once and reused; it stays null while there is no activity context.
        if (dialogManager == null && context != null) {
            dialogManager = DialogManager(context)
        }
        return dialogManager
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "onEventBind")
        // The binder is created once and reused; initUserCard calls this on every rebuild, so
        // bindEvent runs again on the same binder.
        if (eventBinder == null) {
            eventBinder = ChannelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "onEventUnBind")
        // Does nothing if no binder was ever created.
        eventBinder?.unBindEvent()
    }

    override fun showLoading(msg: String?) {
        LogInjectManager.info("Inject_QuadeLioTopUserCardApi", "showLoading", msg)
        // A null message is shown as an empty string.
        obtainDialogManager()?.showLoadingView(msg ?: "", false)
    }
}
