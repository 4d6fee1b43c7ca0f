/*
 * Interaction center button in the channel bottom bar that opens the interaction menu through
 * IChannelBottomSheetApi and keeps a red dot helper in sync. It is also a ViewModelStoreOwner
 * whose store is replaced on every attach and cleared on detach. It binds the helper's events on
 * attach and unbinds them on detach. A tap refreshes the red dot and then, after the login check,
 * shows the menu; dismissing the menu refreshes the red dot again.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.auth.LoginChecker
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * 頻道底部-互動中心icon
 */
class ChannelInteractionCenterButton @JvmOverloads constructor(private val context: Context, private val fragmentManager: FragmentManager, attributeset: AttributeSet? = null, defStyleAttr: Int = 0) : ChannelBottomButtonBase(context, attributeset, defStyleAttr), ViewModelStoreOwner {

    /**
     * Null until the first attach; after that it keeps the store of the latest attach, which is
     * cleared but not set back to null on detach.
     */
    private var viewModelStore: ViewModelStore? = null
    /**
     * Built once with this button as its owner and reused across attach cycles; only its event
     * binding follows the window lifecycle.
     */
    private val interactionMenu = ChannelInteractionCenterRedDotListener(context, this)

    init {
        buttonImageView.visibility = VISIBLE
        buttonImageView.contentDescription = "live_bottom_interaction"
        buttonImageView.setImageResource(R.drawable.ic_btbar_mic_more)
        contentDescription = "des_view_room_bottom_interaction"
    }

    override fun onButtonClick() {
        LogInjectManager.info("Inject_ChannelInteractionCenterButton", "onClick")

        Logger.i("ChannelInteractionCenterButton", "onClick")

        interactionMenu.refreshPlayCenterRedDot()
        // Unlike the other bottom buttons, this uses runAfterLogin and passes no report key.
        LoginChecker.runAfterLogin({
            LogInjectManager.info("Inject_ChannelInteractionCenterButton\$onClick\$1", "invoke")
            // A FragmentActivity context supplies its own supportFragmentManager, and any other
            // context falls back to the FragmentManager given to the constructor. Both branches
            // refresh the red dot when the menu is dismissed.
            if (context is FragmentActivity) {
                (CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java) as IChannelBottomSheetApi).showInteractionMenuComponent(this@ChannelInteractionCenterButton.context,
                    (this@ChannelInteractionCenterButton.context as FragmentActivity).supportFragmentManager,
                    onDismissListener = DialogInterface.OnDismissListener {
                        LogInjectManager.info("Inject_ChannelInteractionCenterButton\$onClick\$1", "invoke\$lambda-0", this@ChannelInteractionCenterButton, it)
                        interactionMenu.refreshPlayCenterRedDot()
                    })
            } else {
                (CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java) as IChannelBottomSheetApi).showInteractionMenuComponent(this@ChannelInteractionCenterButton.context, (fragmentManager), onDismissListener = DialogInterface.OnDismissListener {
                    LogInjectManager.info("Inject_ChannelInteractionCenterButton\$onClick\$1", "invoke\$lambda-1", this@ChannelInteractionCenterButton, it)
                    interactionMenu.refreshPlayCenterRedDot()
                })
            }
        })
    }

    override fun getViewModelStore(): ViewModelStore {
        LogInjectManager.info("Inject_ChannelInteractionCenterButton", "getViewModelStore")
        // Before the first attach the field is null, so each call returns a fresh store that is
        // not kept.
        return viewModelStore ?: ViewModelStore()
    }

    override fun onAttachedToWindow() {
        LogInjectManager.info("Inject_ChannelInteractionCenterButton", "onAttachedToWindow")
        super.onAttachedToWindow()
        // Clears the ViewModels of the previous attach cycle before the store is replaced; after a
        // detach, this clear runs on a store that is already cleared.
        viewModelStore?.clear()
        viewModelStore = ViewModelStore()
        interactionMenu.onEventBind()
    }

    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_ChannelInteractionCenterButton", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        interactionMenu.onEventUnBind()
        // The field still points at the cleared store, so getViewModelStore returns that store
        // until the next attach replaces it.
        viewModelStore?.clear()
    }
}
