/*
 * Holds one process-wide right margin in a singleton that starts at 86 until a setter runs; each
 * reader gets whatever value was written last.
 */
package app.chat.util

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object ChatDataRecord{
    private var mChatRightMargin :Int = 86
    fun getChatRightMargin():Int{
        LogInjectManager.info("Inject_ChatDataRecord", arrayOf("getMChatRightMargin"))
        return mChatRightMargin
    }
    fun setChatRightMargin(chatRightMargin:Int){
        LogInjectManager.info("Inject_ChatDataRecord", arrayOf("setMChatRightMargin", chatRightMargin))
        mChatRightMargin = chatRightMargin
    }
    /**
     * Writes the same field as setChatRightMargin, so the later call to either setter wins.
     */
    fun setRightMargin(rightMargin:Int){
        LogInjectManager.info("Inject_ChatDataRecord", arrayOf("setRightMargin", rightMargin))
        mChatRightMargin = rightMargin
    }
}
