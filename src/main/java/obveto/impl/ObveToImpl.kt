/*
 * Implements ObveToApi with two separate stores. Threshold amounts live only in an in-memory map,
 * so getObveToShow gives -1 until setObveToShow stores one. The shown-today flag is kept in the
 * current uid's preferences as today's yyyyMMdd string under a room-type key. It reads true only
 * after saveObveToDialogShowedToday has run on the same day.
 */
package obveto.impl

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.core.consts.Env
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType
import com.yy.mobile.plugin.fennero.ui.obveto.ObveToDialog
import com.yy.mobile.util.pref.PrefManager as ToastUtil
import com.yy.peiwan.util.FragmentUtils2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@DartsRegister(dependent = ObveToApi::class)
class ObveToImpl : ObveToApi {

    // backing store, read and written directly inside the class without the accessor logs
    private var limitMap: HashMap<ObveToRoomType, Int> = HashMap()

    /**
     * Exposes the same map object that limitMap holds. Assigning replaces it wholesale, so later
     * getObveToShow calls read from the new map.
     */
    var hashMap: HashMap<ObveToRoomType, Int>
        get() {
            LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("getHashMap"))
            return limitMap
        }
        set(value) {
            LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("setHashMap", value))
            limitMap = value
        }

    /**
     * Builds the same preference key as saveShowedToday: key, then '-', then the environment type
     * name. Flags are therefore kept apart per environment and per uid.
     */
    private fun isShowedToday(key: String): Boolean {
        LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("checkObveToTodayShowed", key))
        val uid = LoginHelper.getUid()
        val currDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val prefKey = key + "-" + Env.getInstance().envType.name
        val s = ToastUtil.getPreference(uid).getString(prefKey)
        // An empty stored value counts as not shown. A date saved on any earlier day differs from
        // today's string and also yields false.
        return !TextUtils.isEmpty(s) && s == currDate
    }

    /**
     * Maps each of the three room types to a fixed key. Both save and check go through here, so
     * changing a key leaves flags already stored under the old key unread.
     */
    private fun getKeyByRoomType(type: ObveToRoomType): String {
        LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("getKeyByRoomType", type))
        return when (type) {
            ObveToRoomType.TYPE_VOICE_ROOM -> "KEY_CONSUME_LIMIT_VOICE_ROOM"
            ObveToRoomType.TYPE_LOVE_ROOM -> "KEY_CONSUME_LIMIT_LOVE_ROOM"
            ObveToRoomType.TYPE_MIMI_ROOM -> "KEY_CONSUME_LIMIT_MIMI_ROOM"
        }
    }

    private fun saveShowedToday(key: String) {
        LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("saveObveToTodayShowed", key))
        val uid = LoginHelper.getUid()
        val currDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val prefKey = key + "-" + Env.getInstance().envType.name
        ToastUtil.getPreference(uid).putString(prefKey, currDate)
    }

    override fun checkObveToDialogShowedToday(type: ObveToRoomType): Boolean {
        LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("checkObveToDialogShowedToday", type))
        return isShowedToday(getKeyByRoomType(type))
    }

    override fun getObveToShow(type: ObveToRoomType): Int {
        LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("getObveToShow", type))
        // A type with no stored amount reads as -1, the not-enabled value.
        return limitMap[type] ?: -1
    }

    override fun saveObveToDialogShowedToday(type: ObveToRoomType) {
        LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("saveObveToDialogShowedToday", type))
        saveShowedToday(getKeyByRoomType(type))
    }

    override fun setObveToShow(type: ObveToRoomType, limitAmount: Int) {
        LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("setObveToShow", type, limitAmount))
        limitMap[type] = limitAmount
    }

    override fun showObveToDialog(act: Context, manager: FragmentManager, bundle: Bundle) {
        LogInjectManager.info("Inject_ObveToImpl", arrayOf<Any?>("showObveToDialog", act, manager, bundle))
        // Shows ObveToDialog with the given bundle under the tag "ObveToDialog". It does not mark
        // the dialog as shown today.
        FragmentUtils2.showDialog(act, manager, bundle, ObveToDialog::class.java, "ObveToDialog")
    }
}
