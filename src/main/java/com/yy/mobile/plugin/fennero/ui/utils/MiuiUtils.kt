/*
 * Decides, at most once per calendar day, whether to ask the user to let the app keep running in
 * the background, and shows one of two custom alert dialogs. startOpenMiuiHideMode is the only
 * public method: it works out once whether the device is Xiaomi with a MIUI version above 6 and
 * caches the answer. On such devices it shows the MIUI hidden-apps dialog; otherwise it falls back
 * to the system battery-optimization dialog. Both paths share PrefHelper keys holding the day
 * number of the last display and a "don't remind" flag. Confirm buttons run OkCallback objects
 * that open settings screens, and cancelling the MIUI dialog chains into the battery dialog.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.TextView

import com.noober.background.view.BLCheckBox
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.password.InputPasswordDialogManager
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.util.DeviceUtils
import android.util.Log as PullPeopleEventArgs
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import com.yy.peiwan.util.ColorUtil
import com.yy.mobile.util.NumberUtil

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object MiuiUtils {
    /**
     * Day index (see isNotSameDay) of the last MIUI hidden-mode dialog; 0 when it has never been
     * shown.
     */
    private const val hideModeTimeKey = "KEY_MIUI_HIDE_MODE_TIME"
    /**
     * Set from the MIUI dialog's checkbox when that dialog is dismissed; true suppresses the MIUI
     * dialog for good.
     */
    private const val hideModeNotNotifyKey = "KEY_MIUI_HIDE_MODE_NOT_NOTIFY"
    private const val batteryOptTimeKey = "KEY_BATTERY_OPT_TIME"
    /**
     * Written on every checkbox toggle in the battery dialog; true suppresses that dialog for
     * good.
     */
    private const val batteryOptNotifyKey = "KEY_BATTERY_OPT_NOTIFY"

    /**
     * Cached support flag: absent (-1) means not yet computed, 1 means Xiaomi with MIUI above 6, 0
     * means neither.
     */
    private const val hideModeSupportKey = "HIDE_MODE_SUPPORT"

    const val TAG = "MIUIUtils"

    /**
     * 显示电池优化的弹框
     */
    private fun showBatteryOptDialog(
        mContext: Context,
        backCancelable: Boolean,
        outsideCancelable: Boolean,
        listener: DialogCallbacks.OkCallback?
    ): Dialog? {
        // Callers ignore the returned dialog, so a null here just means nothing is shown.
        if (!InputPasswordDialogManager.isActivityValid(mContext)) {
            Logger.info(TAG, "showSimpleNumberInputDialog ActivityInvalid....")
            return null
        }
        // Returns early only on an explicit false; if the service is not registered, the null
        // result is not equal to false and the checks continue.
        if (ServiceLocator.get(GamePluginService::class.java)?.getIsFromXIaoWo()==false){
            return null
        }

        //没开启电池优化权限 且 未勾选不再提醒 且 Android 6.0及以上 且 同一天不再弹框
        if (!isInWhiteList(mContext) && !PrefHelper.getPrefs().getBoolean(batteryOptNotifyKey, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNotSameDay(
                false
            )
        ) {
            Logger.info(TAG, "showBatteryOptDialog ....")
            // Whole days since the epoch in UTC, e.g. 172,800,000 ms / 86,400,000 = day 2. It is
            // stored before showing, so a second call on the same day fails isNotSameDay(false).
            val nowTime = System.currentTimeMillis() / (24 * 60 * 60 * 1000)
            PrefHelper.getPrefs().putLong(batteryOptTimeKey, nowTime)

            val dialog =
                AlertDialog.Builder(mContext, R.style.ChnAlertDialogStyle).create()

            dialog.setCancelable(backCancelable)
            dialog.setCanceledOnTouchOutside(outsideCancelable)
            dialog.show()
            // The custom layout is set after show(), and every findViewById below looks it up in
            // the window, so this order must stay.
            dialog.window!!.setContentView(R.layout.dialog_battery_tip)
            val tvJump = dialog.window!!.findViewById<TextView>(R.id.tv_confirm)
            val tvCancel = dialog.window!!.findViewById<TextView>(R.id.tv_cancel)
            val ckNotNotify = dialog.window!!.findViewById<BLCheckBox>(R.id.ck_set_not_notify)
            val tvTip = dialog.window!!.findViewById<TextView>(R.id.tv_tip1)
            val clCheckBox = dialog.window!!.findViewById<ViewGroup>(R.id.cl_check_box)
            val ssbTip = SpannableString(tvTip.text)
            // Bolds and colours the last 9 characters of the layout's tip text, so that text must
            // be at least 9 characters long or the start index goes negative.
            ssbTip.setSpan(
                StyleSpan(Typeface.BOLD),
                ssbTip.length - 9,
                ssbTip.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssbTip.setSpan(
                ForegroundColorSpan(
                    ColorUtil.getColor(R.color.color_f5a623)
                ),
                ssbTip.length - 9,
                ssbTip.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Tapping the whole row toggles the box, which fires the checked-change listener below
            // and saves the flag.
            clCheckBox?.setOnClickListener {
                ckNotNotify.isChecked = !ckNotNotify.isChecked
                Logger.debug(TAG, "check box  checked: ${ckNotNotify.isChecked}")
            }

            tvTip.text = ssbTip
            //开关存储
            ckNotNotify.setOnCheckedChangeListener { _, isChecked ->
                PrefHelper.getPrefs().putBoolean(batteryOptNotifyKey, isChecked)
            }

            tvCancel?.setOnClickListener {
                dialog.dismiss()
            }
            // The callback runs before dismiss, so the settings screen is launched while the
            // dialog is still up.
            tvJump.setOnClickListener {
                listener?.onOk()
                dialog.dismiss()
            }
            return dialog
        }
        return null

    }

    /**
     * 显示去修改电池优化的弹框
     */
    private fun showMIUIChangeBatteryStrategyDialog(
        mContext: Context,
        backCancelable: Boolean,
        outsideCancelable: Boolean,
        listener: DialogCallbacks.OkCallback?
    ): Dialog? {
        if (!InputPasswordDialogManager.isActivityValid(mContext)) {
            Logger.info(TAG, "showSimpleNumberInputDialog ActivityInvalid....")
            return null
        }
        Logger.info(TAG, "showSimpleNumberInputDialog ....")
        // Captured by the checkbox listener and written to prefs only in the dismiss listener, so
        // any way of closing the dialog (buttons, back key, outside tap) saves the last state.
        var notNotify = false
        val dialog = AlertDialog.Builder(mContext, R.style.ChnAlertDialogStyle).create()

        dialog.setCancelable(backCancelable)
        dialog.setCanceledOnTouchOutside(outsideCancelable)
        dialog.show()
        dialog.window!!.setContentView(R.layout.dialog_miui_battery_tip)
        val tvGoToSettingWin = dialog.window!!.findViewById<TextView>(R.id.tv_confirm)
        val tvCancel = dialog.window!!.findViewById<TextView>(R.id.tv_cancel)
        val ckNotNotify = dialog.window!!.findViewById<BLCheckBox>(R.id.ck_set_not_notify)
        val tvTip = dialog.window!!.findViewById<TextView>(R.id.tv_tip2)
        val clCheckBox = dialog.window!!.findViewById<ViewGroup>(R.id.cl_check_box)
        clCheckBox?.setOnClickListener {
            ckNotNotify.isChecked = !ckNotNotify.isChecked
        }
        val ssbTip = SpannableString(tvTip.text)
        // Highlights the first 4 characters of the second tip line.
        ssbTip.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssbTip.setSpan(
            ForegroundColorSpan(
                ColorUtil.getColor(R.color.color_f5a623)
            ),
            0,
            4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvTip.text = ssbTip


        //开关存储
        ckNotNotify.setOnCheckedChangeListener { _, isChecked ->
            notNotify = isChecked
        }
        // Cancelling chains into the battery dialog only when the system can resolve the
        // request-ignore intent; that dialog still applies its own whitelist, opt-out and same-day
        // checks.
        tvCancel?.setOnClickListener {
            dialog.dismiss()

            if (canOpenBatterySettings(mContext)) {
                showBatteryOptDialog(mContext, true, false, object : DialogCallbacks.OkCallback {
                    override fun onOk() {
                        showBatteryOptimization(mContext)
                    }
                })
            }
        }

        dialog.setOnDismissListener {
            PrefHelper.getPrefs().putBoolean(hideModeNotNotifyKey, notNotify)
        }
        tvGoToSettingWin.setOnClickListener {
            listener?.onOk()
            dialog.dismiss()
        }
        return dialog
    }

    //针对>= android 6.0 先检测权限 然后请求权限
    @SuppressLint("BatteryLife")
    private fun showBatteryOptimization(mContext: Context) {
        // Does nothing if the app is already exempt; otherwise it opens the system prompt for this
        // package.
        if (!isInWhiteList(mContext)) {
            val packName = ApiConfig.getConfig().applicationId()

            val intentToBatteryOpt = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intentToBatteryOpt.data = Uri.parse("package:$packName")
            mContext.startActivity(intentToBatteryOpt)
        }
    }


    //打开MIUI隐藏应用设置页，打不开时退回到MIUI设置页
    private class OpenMiuiSettingsCallback(private val context: Context) : DialogCallbacks.OkCallback {
        override fun onOk() {
            // Despite the name, true means a fallback is still needed; it becomes false only once
            // the hidden-apps screen has been started.
            var sucess = true
            try {
                val intentimi = Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY")
                intentimi.putExtra("package_name", ApiConfig.getConfig().applicationId())
                intentimi.putExtra("package_label", ApiConfig.getAppInfo().appCnName())

                // Launches only if some activity resolves the MIUI action; otherwise, or on an
                // exception, control reaches the generic MIUI settings fallback.
                if (intentimi.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intentimi)
                    sucess = false
                } else {
                    Logger.info(TAG, "get cn null")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.error(TAG, "start ex : $e")
            }

            if (sucess) {
                try {
                    val intent = Intent()
                    // Only the fallback intent gets NEW_TASK, so it can start even when the stored
                    // context is not an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.setClassName("com.android.settings", "com.android.settings.MiuiSettings")
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Logger.error(TAG, "start miui setting ex : $e")
                }

            }
        }
    }

    private class BatteryOptCallback(private val context: Context) : DialogCallbacks.OkCallback {
        override fun onOk() {
            showBatteryOptimization(context)
        }
    }

    fun startOpenMiuiHideMode(mContext: Context?) {
        if (mContext == null) {
            return
        }

        Logger.debug(TAG, "isXiaomi : " + DeviceUtils.isXiaomi() + "), roomInfo: " + DeviceUtils.getRoomInfo())
        // Computed on the first call only; later calls read the cached 0 or 1 and skip the getprop
        // process.
        if (-1 == PrefHelper.getPrefs().getInt(hideModeSupportKey, -1)) {
            if (DeviceUtils.isXiaomi() && getMiuiVersion() > 6) {
                PrefHelper.getPrefs().putInt(hideModeSupportKey, 1)
            } else {
                PrefHelper.getPrefs().putInt(hideModeSupportKey, 0)
            }
        }

        Logger.debug(TAG, "isXiaomi : " + DeviceUtils.isXiaomi() + ",  miuiVer: " + getMiuiVersion())
        // If the device is unsupported, the user opted out, or the MIUI dialog was already shown
        // today, control goes to the battery-dialog branch instead.
        if (1 == PrefHelper.getPrefs().getInt(hideModeSupportKey, -1) && !PrefHelper.getPrefs().getBoolean(
                hideModeNotNotifyKey,
                false
            ) && isNotSameDay(true)
        ) {
            // A supported device already on the whitelist gets no dialog at all, not even the
            // battery one.
            if (isInWhiteList(mContext)) {
                Logger.info(TAG, "已经开启了后台运行权限，讲不弹窗")
            } else {
                if (isMiuiSettingAvailable(mContext)) {
                    Logger.info(TAG, "showMIUIDialog")

                        // Records today before showing, so repeat calls on the same day take the
                        // else branch below.
                        val nowTime = System.currentTimeMillis() / (24 * 60 * 60 * 1000)
                        PrefHelper.getPrefs().putLong(hideModeTimeKey, nowTime)

                        showMIUIChangeBatteryStrategyDialog(
                            mContext,
                            true,
                            true,
                            OpenMiuiSettingsCallback(mContext)
                        )

                } else {
                    Logger.info(TAG, "不支持打开MIUI setting")
                }
            }
        } else {
            // Reached on any device when the MIUI conditions fail; showBatteryOptDialog still
            // applies its own checks.
            if (canOpenBatterySettings(mContext)) {
                showBatteryOptDialog(mContext, true, false, BatteryOptCallback(mContext))
            }
        }
    }

    //是否已在电池优化白名单中
    private fun isInWhiteList(mContext: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val pm = mContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            return pm.isIgnoringBatteryOptimizations(ApiConfig.getConfig().applicationId())
        }
        // Below Android 6.0 the app is always reported as not exempt.
        return false
    }

    //同一天不弹框
    private fun isNotSameDay(isMIUIDialog: Boolean): Boolean {
        val nowTime = System.currentTimeMillis() / (24 * 60 * 60 * 1000)
        if (isMIUIDialog) {
            // Compared with the stored day; the default 0 means never shown and matches only
            // during the first epoch day.
            return nowTime != PrefHelper.getPrefs().getLong(hideModeTimeKey, 0)
        } else {
            return nowTime != PrefHelper.getPrefs().getLong(batteryOptTimeKey, 0)
        }
    }

    private fun getMiuiVersion(): Int {
        // The property looks like a letter followed by digits; dropping the first character, e.g.
        // "V12" becomes "12" and then 12.
        val line = getSystemProperty("ro.miui.ui.version.name")
        // A null or empty property, or an exception from parsing, yields -1, which fails the "> 6"
        // check.
        if (line != null && line.isNotEmpty()) {
            try {
                val temp = line!!.substring(1)
                return NumberUtil.parseInt(temp)
            } catch (e: Exception) {
                Logger.error(TAG, "get miui version code error, version : $line")
                Logger.error(TAG, PullPeopleEventArgs.getStackTraceString(e))
            }

        }
        return -1
    }

    //通过 getprop 读取系统属性
    private fun getSystemProperty(propName: String): String? {
        val line: String
        var input: BufferedReader? = null
        var p: Process? = null
        try {
            // Runs the getprop shell command and takes only the first line of its output.
            p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            return line
        } catch (ex: IOException) {
            Logger.warn(TAG, "Unable to read sysprop $propName", ex)
            return null
        } finally {
            // The finally block runs on both success and failure, so the process is destroyed and
            // the reader closed either way.
            p?.destroy()
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    Logger.error(TAG, "close input error $e")
                }

            }
        }
    }

    private fun canOpenBatterySettings(mContext: Context): Boolean {
        val packName = ApiConfig.getConfig().applicationId()
        val intentToBatteryOpt = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        intentToBatteryOpt.data = Uri.parse("package:$packName")
        // A null resolution means no installed activity handles the exemption request, so the
        // battery dialog would have nowhere to send the user.
        return if (intentToBatteryOpt.resolveActivity(mContext.packageManager) != null) {
            true
        } else false

    }

    private fun isMiuiSettingAvailable(mContext: Context?): Boolean {
        if (mContext == null) {
            return false
        }
        var sucess = false

        val intent = Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY")
        intent.putExtra("package_name", ApiConfig.getConfig().applicationId())
        intent.putExtra("package_label", ApiConfig.getAppInfo().appCnName())

        // Builds the same intent that OpenMiuiSettingsCallback tries first; true means the MIUI
        // hidden-apps screen exists on this device.
        if (intent.resolveActivity(mContext.packageManager) != null) {
            sucess = true
        }
        return sucess
    }
}
