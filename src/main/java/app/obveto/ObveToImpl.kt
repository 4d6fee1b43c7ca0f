/*
 * Tracks, per logged-in uid and runtime environment, whether a room type's dialog was already
 * shown today, and keeps an in-memory limit amount per room type. Both check and save map the room
 * type to a fixed preference key and append the environment name. They then compare or store
 * today's yyyyMMdd date in that uid's shared preferences. Limits exist only in a HashMap on this
 * instance and are never persisted, and getObveToShow returns -1 for a type that was never set.
 */
package app.obveto

import android.text.TextUtils
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.core.consts.Env
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType
import com.yy.mobile.util.pref.SharedPrefHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@DartsRegister(dependent = ObveToService::class)
class ObveToImpl : ObveToService {

    /**
     * This map backs both limitMap and the get/set limit methods, and nothing here writes it to
     * storage.
     */
    private var limitMapValue: HashMap<ObveToRoomType, Int> = HashMap()

    /**
     * Assigning through this setter replaces the whole backing map, so any limits set earlier are
     * dropped.
     */
    var limitMap: HashMap<ObveToRoomType, Int>
        get() {
            LogInjectManager.info("Inject_ObveToImpl", "getHashMap")
            return limitMapValue
        }
        set(value) {
            LogInjectManager.info("Inject_ObveToImpl", "setHashMap", value)
            limitMapValue = value
        }


    private fun checkObveToTodayShowed(obveToKey: String): Boolean {
        LogInjectManager.info("Inject_ObveToImpl", "checkObveToTodayShowed", obveToKey)
        val uid: Long = LoginUtil.getUid()
        // The date string holds four year digits, then two for month and two for day. A value
        // saved on an earlier day therefore stops matching once the local date changes.
        val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        // Appending the environment name keeps separate records per environment under the same
        // room key.
        val key: String = obveToKey + "-" + Env.instance().env.name

        val prefs = SharedPrefHelper.getPrefs(uid)
        val dateCache: String? = prefs.getString(key)
        // The result is true only if a stored value exists and equals today's string, while a
        // missing key or an older date gives false.
        return !TextUtils.isEmpty(dateCache) && dateCache == date
    }

    /**
     * 获得SP缓存key
     */
    private fun getKeyByRoomType(type: ObveToRoomType): String {
        LogInjectManager.info("Inject_ObveToImpl", "getKeyByRoomType", type)
        // The when covers all three room types with no else branch, so a new room type needs its
        // own key here.
        return when (type) {
            ObveToRoomType.TYPE_VOICE_ROOM -> "KEY_CONSUME_LIMIT_VOICE_ROOM"
            ObveToRoomType.TYPE_LOVE_ROOM -> "KEY_CONSUME_LIMIT_LOVE_ROOM"
            ObveToRoomType.TYPE_MIMI_ROOM -> "KEY_CONSUME_LIMIT_MIMI_ROOM"
        }
    }

    /**
     * Builds the key and the date exactly as checkObveToTodayShowed does, so the two must change
     * together or saved records will not be found. A later save overwrites the earlier date.
     */
    private fun saveObveToTodayShowed(obveToKey: String) {
        LogInjectManager.info("Inject_ObveToImpl", "saveObveToTodayShowed", obveToKey)
        val uid: Long = LoginUtil.getUid()
        val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val key: String = obveToKey + "-" + Env.instance().env.name

        SharedPrefHelper.getPrefs(uid).putString(key, date)
    }


    override fun checkObveToDialogShowedToday(type: ObveToRoomType): Boolean {
        LogInjectManager.info("Inject_ObveToImpl", "checkObveToDialogShowedToday", type)
        return this.checkObveToTodayShowed(getKeyByRoomType(type))
    }

    override fun getObveToShow(type: ObveToRoomType): Int {
        LogInjectManager.info("Inject_ObveToImpl", "getObveToShow", type)
        // The value -1 means no limit has been set for this room type on this instance.
        return limitMapValue[type] ?: -1
    }

    override fun saveObveToDialogShowedToday(type: ObveToRoomType) {
        LogInjectManager.info("Inject_ObveToImpl", "saveObveToDialogShowedToday", type)
        saveObveToTodayShowed(getKeyByRoomType(type))
    }

    override fun setObveToShow(type: ObveToRoomType, limitAmount: Int) {
        LogInjectManager.info("Inject_ObveToImpl", "setObveToShow", type, limitAmount)
        // This overwrites any previous limit for the type and does no range check, so negative
        // values are stored as given.
        limitMapValue[type] = limitAmount
    }
}
