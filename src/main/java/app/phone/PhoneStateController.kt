/*
 * Listens for phone call state changes through the system TelephonyManager and passes each new
 * state to a callback that the caller supplies. The first bind creates one MyPhoneStateListener,
 * and later binds reuse it with a new callback. unBind unregisters that same instance. Both
 * methods get the telephony service from the app-wide context, and they log failures instead of
 * throwing them.
 */
package app.phone

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.log.Logger

class PhoneStateController {

    companion object {
        const val TAG = "PhoneStateController"
    }

    class MyPhoneStateListener : PhoneStateListener() {

        /**
         * bind replaces this each time it runs. While it is null, call state changes are only
         * logged.
         */
        var callback: Callback? = null

        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            Logger.debug(TAG, "onCallStateChanged state:$state")
            callback?.onCallStateChanged(state)

        }

    }

    interface Callback {
        fun onCallStateChanged(state: Int)
    }

    /**
     * Created by the first bind and kept afterwards, so that unBind and later binds all act on the
     * same registered instance.
     */
    private var phoneStateListener: MyPhoneStateListener? = null

    fun bind(callback: Callback?) {
        Logger.debug(TAG, "bind")
        if (phoneStateListener == null) {
            phoneStateListener = MyPhoneStateListener().apply { this.callback = callback }
        }else{
            // an existing listener is unregistered first, then registered again below
            unBind()
            phoneStateListener?.callback = callback
        }
        val service = AppContextHolder.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE)
        // If the service is missing or is not a TelephonyManager, the listener is not registered
        // and nothing is logged.
        if (service != null && service is TelephonyManager) {
            try {
                service.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (e: Exception) {
                Logger.error(TAG, "bind onError", e)
            }
        }
    }

    fun unBind() {
        Logger.debug(TAG, "unBind")
        try {
            val service = AppContextHolder.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE)
            if (service != null && service is TelephonyManager) {
                // LISTEN_NONE cancels every event this listener instance was subscribed to.
                service.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "unBind onError", e)
        }
    }
}
