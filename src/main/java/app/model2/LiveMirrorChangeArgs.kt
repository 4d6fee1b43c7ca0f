/*
 * Carries one read-only flag for whether the live picture is mirrored, logging each read through
 * LogInjectManager before returning it.
 */
package app.model2

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class LiveMirrorChangeArgs(enableMirror: Boolean) {
    /**
     * 直播时是否镜像
     * true 是镜像；false 不是镜像。
     */
    val enableMirror: Boolean = enableMirror
        get() {
            LogInjectManager.info("Inject_IYYLoveLiveCallback_onLiveEnableMirror_EventArgs", arrayOf("getEnableMirror"))
            return field
        }
}
