package app.gift.view

import android.content.Context
import android.view.View

/**
 * 礼物系统消息自定义view的提供着
 */
interface GiftSystemMsgViewProvider {

    /**
     * 创建一个自定义 view
     *
     * @param context context
     *
     * @return view
     */
    fun createGiftSystemMsgView(context: Context): View?
}
