package kvstore

import com.yy.mobile.util.pref.CommonPref

/**
 * The plug-in's local key-value store: the app's common preferences.
 */
object LocalKvStore {
    @JvmStatic
    fun getPrefs(): CommonPref = CommonPref.getInstance()

    @JvmStatic
    fun getInstance(): CommonPref = CommonPref.getInstance()
}
