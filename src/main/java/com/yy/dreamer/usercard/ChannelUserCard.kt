package com.yy.dreamer.usercard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.dreamer.usercard.biz.PcChannelUserCardContain
import com.yy.dreamer.usercard.entity.BottomExtInfoSource
import com.yy.mobile.plugin.fennero.core.api.UserCardHost
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.dialog.DialogManager

/**
 * The room's user card popup: it is the card's host (UserCardHost) and shows the view its
 * container builds. Arguments: KEY_UID, KEY_SHOW_PRIVATE_CHAT_BTN (default true),
 * KEY_SHOW_QUADE_LIO (gift panel, default false) and KEY_USER_INFO_DEF_TAB; getExtra() hands every
 * argument to the card's items.
 */
open class ChannelUserCard : DreamerBasePopupComponent(), UserCardHost {

    companion object {
        private const val TAG = "ChannelUserCard"
        const val KEY_UID = "key_uid"
        const val KEY_SHOW_PRIVATE_CHAT_BTN = "key_show_private_chat_btn"
        const val KEY_SHOW_QUADE_LIO = "key_show_quade_lio"
        const val KEY_USER_INFO_DEF_TAB = "extra_user_info_show_tab"

        /** View added to the next card's center area; taken (and cleared) by that card. */
        private var pendingCenterView: View? = null
        private var pendingExtInfoApi: BottomExtInfoSource? = null
        private var pendingOnDismiss: (() -> Unit)? = null

        /** args is copied; the uid, gift-panel flag and default tab are added to it. */
        @JvmStatic
        fun show(context: Context, manager: FragmentManager, uid: Long, showQuadeLio: Boolean, userInfoDefTab: String?, args: Bundle) {
            val bundle = Bundle(args).apply {
                putLong(KEY_UID, uid)
                putBoolean(KEY_SHOW_QUADE_LIO, showQuadeLio)
                if (!containsKey(KEY_SHOW_PRIVATE_CHAT_BTN)) putBoolean(KEY_SHOW_PRIVATE_CHAT_BTN, true)
                if (userInfoDefTab != null) putString(KEY_USER_INFO_DEF_TAB, userInfoDefTab)
            }
            Logger.info(TAG, "#ucard# show uid=$uid showQuadeLio=$showQuadeLio context=$context")
            ChannelUserCard().show(manager, bundle, TAG)
        }

        /**
         * As show, with a view for the card's center area, the private chat button flag, a callback
         * run when the card closes and a source of extra bottom items.
         */
        @JvmStatic
        fun showWithTab(
            activity: FragmentActivity, manager: FragmentManager, uid: Long, centerView: View?,
            showPrivateChatBtn: Boolean, onDismiss: (() -> Unit)?, extInfoApi: BottomExtInfoSource?,
            showQuadeLio: Boolean, userInfoDefTab: String?
        ) {
            pendingCenterView = centerView
            pendingOnDismiss = onDismiss
            pendingExtInfoApi = extInfoApi
            val args = Bundle().apply { putBoolean(KEY_SHOW_PRIVATE_CHAT_BTN, showPrivateChatBtn) }
            show(activity, manager, uid, showQuadeLio, userInfoDefTab, args)
        }
    }

    val uid: Long get() = arguments?.getLong(KEY_UID, 0L) ?: 0L
    val isShowPrivateChatBtn: Boolean get() = arguments?.getBoolean(KEY_SHOW_PRIVATE_CHAT_BTN, true) ?: true
    val isShowQuadeLio: Boolean get() = arguments?.getBoolean(KEY_SHOW_QUADE_LIO, false) ?: false

    private var contain: ChannelUserCardContain? = null
    private var onDismiss: (() -> Unit)? = null

    /** The container that builds the card and its item lists. */
    open fun createContain(): ChannelUserCardContain =
        PcChannelUserCardContain(uid, isShowPrivateChatBtn, isShowQuadeLio, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val cardContain = createContain()
        contain = cardContain
        val view = cardContain.create(inflater.context)
        pendingCenterView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            cardContain.addCenterView(it)
        }
        cardContain.setExtInfoApi(pendingExtInfoApi)
        onDismiss = pendingOnDismiss
        pendingCenterView = null
        pendingExtInfoApi = null
        pendingOnDismiss = null
        return view
    }

    override fun onDestroyView() {
        contain?.destroy()
        contain = null
        onDismiss?.invoke()
        onDismiss = null
        super.onDestroyView()
    }

    override fun dismiss() {
        hide()
    }

    override fun checkValid(): Boolean = checkActivityValid() && isAdded

    override fun showLoading(msg: String?) {
        showLoadingDialog(msg)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun getExtra(): Map<String, Any>? {
        val args = arguments ?: return null
        val extra = HashMap<String, Any>()
        for (key in args.keySet()) {
            args.get(key)?.let { extra[key] = it }
        }
        return extra
    }

    override fun context(): Context? = context

    override fun activity(): FragmentActivity? = activity

    override fun obtainDialogManager(): DialogManager? = if (isAdded) getDialogManager() else null
}
