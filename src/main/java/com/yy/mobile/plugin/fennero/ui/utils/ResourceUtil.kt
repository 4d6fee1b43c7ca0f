/*
 * Static helpers that turn resource ids into strings, colors and entry names, logging each call
 * through LogInjectManager before the lookup. getString and getColor read from the application
 * context held by AppEnvironment. getResourceEntryNameByResId uses the caller's context instead.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.content.Context
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.AppEnvironment
import io.reactivex.annotations.NonNull

class ResourceUtil {
    companion object {

        /**
         * 获取字符串资源
         */
        @JvmStatic
        fun getString(resId: Int): String {
            LogInjectManager.info("Inject_ResourceUtil\$Companion", arrayOf<Any>("getString", resId))
            val resource = AppEnvironment.getInstance().appContext.resources
            return resource.getString(resId)
        }

        /**
         * 获取色值
         */
        @JvmStatic
        fun getColor(resId: Int): Int {
            LogInjectManager.info("Inject_ResourceUtil\$Companion", arrayOf<Any>("getColor", resId))
            val resource = AppEnvironment.getInstance().appContext.resources
            return resource.getColor(resId)
        }

        /**
         * 通过资源ID获取资源名称
         */
        @JvmStatic
        fun getResourceEntryNameByResId(@NonNull context: Context, resId: Int): String {
            LogInjectManager.info(
                "Inject_ResourceUtil\$Companion",
                arrayOf<Any>("getResourceEntryNameByResId", context, resId)
            )
            // The result is the build info followed directly by the entry name, with no separator
            // between them.
            return BuildVariables.getBuildInfo() + context.resources.getResourceEntryName(resId)
        }
    }
}
