/*
 * Opens the main-monitor settings dialog through reflection. It loads MonitorManager by name,
 * reads its INSTANCE field and invokes openSettingDialog with the context. Any failure is caught,
 * logged and shown as a toast asking the host to include the dependency. The callback is finished
 * in every case.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

internal class MainMonitorAction : DefaultMenuAction() {

    override fun onClick(
        activity: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback,
    ) {
        super.onClick(activity, fragmentManager, callback)
        try {
           val classLoader = MainMonitorAction::class.java.classLoader
            //MonitorManager 有可能在集成工程中并不存在，因此必须使用 ClassLoader 加载实例
            val monitorClazz = classLoader?.loadClass("com.yy.dreamer.mainmonitor.MonitorManager")
            val instanceFiled =monitorClazz?.getField("INSTANCE")
            val instance =if(monitorClazz != null && instanceFiled != null)instanceFiled.get(null) else null
            val method =monitorClazz?.run {
                // The first public method with that name is used, whatever its parameters. If none
                // exists, nothing is invoked and no toast appears.
                methods?.find {
                   it.name== "openSettingDialog" }
            }
            if(method != null) {
                method.invoke(instance,activity)
            }
        } catch (e: Throwable) {
            Logger.warn("DefaultMenuAction", "loadClass MonitorManager error: $e")
            ToastUtil.show("宿主请正确使用 MainMonitor 依赖库")
        }
        callback.onClickFinished(true)
    }
}
