/*
 * A bottom-bar button for the management toolbox that, on click, passes LoginChecker a lambda and
 * the "10702_0025" tag. The lambda writes true to "key_manager_tool_migrate_tips" in CommonKVStore
 * and then opens the bottom menu through IChannelBottomSheetApi.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * 管理工具箱
 */
class ChannelSettingButton @JvmOverloads constructor(
    context: Context,
    private val fragmentManager: androidx.fragment.app.FragmentManager,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr) {

    init {
        buttonImageView.setImageResource(R.drawable.ic_btbar_mic_more)
    }

    override fun onButtonClick() {
        LoginChecker.checkLogin(
            {
                val context = context
                // The activity's supportFragmentManager is preferred. The constructor's
                // fragmentManager is used only when the view's context is not a FragmentActivity.
                if (context is FragmentActivity) {

                    // Both branches write the flag before the menu is shown, so it is stored
                    // whichever fragment manager opens the menu.
                    CommonKVStore.getInstance().getStore().putBoolean("key_manager_tool_migrate_tips", true)

                    val api =
                            CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
                    api.showBottomMenuComponent(context, context.supportFragmentManager, Bundle())
                } else {
                    CommonKVStore.getInstance().getStore().putBoolean("key_manager_tool_migrate_tips", true)

                    val api =
                            CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
                    // Like the other branch, this passes a fresh, empty Bundle to
                    // showBottomMenuComponent.
                    api.showBottomMenuComponent(context, fragmentManager, Bundle())
                }
            },
                "10702_0025")

    }
}
