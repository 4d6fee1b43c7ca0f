/*
 * Builds SizedChatIcon instances for chat icons, always passing 1f first and the caller's
 * heightScale second; one method passes a resource id by position, the other passes a url by name.
 */
package app.chat.util

import icon.ChatIcon
import icon.SizedChatIcon

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object CustomIconProvider{


    fun getMajiaIcon(majiaRes:Int, heightScale:Float): ChatIcon{
        LogInjectManager.info("Inject_CustomeIcon", arrayOf("getMajiaIcon", majiaRes, heightScale))
        return SizedChatIcon(1f, heightScale, majiaRes)
    }

    fun getOwOrManagerIcon(url:String, heightScale:Float):ChatIcon{
        LogInjectManager.info("Inject_CustomeIcon", arrayOf("getOwOrManagerIcon", url, heightScale))
        return SizedChatIcon(1f, heightScale, url = url)
    }
}
