/*
 * Registers a PhoneStateListener for call-state changes on the app's TelephonyManager and passes
 * each new state to a callback supplied by the caller. bind creates the listener once and stores
 * the callback in it, and unBind registers that same listener with LISTEN_NONE to stop updates.
 * Both get the telephony service from the AppEnvironment context and log failures instead of
 * throwing them.
 */
package phone.state

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.AppEnvironment
import com.yy.mobile.util.log.Logger

class PhoneStateController {
    private var listener: CallStateListener? = null

    interface CallStateCallback {
        fun onCallStateChanged(state: Int)
    }

    fun bind(callback: CallStateCallback?) {
        LogInjectManager.info("Inject_PhoneStateController", arrayOf<Any?>("bind", callback))
        Logger.info(TAG, "bind")
        // The callback is set only on the first bind. A later bind keeps the old callback, calls
        // unBind, and then registers the existing listener again below.
        if (listener == null) {
            listener = CallStateListener().apply {
                setCallback(callback)
            }
        } else {
            unBind()
        }
        val currentContext = AppEnvironment.getInstance().context
        val tManager = currentContext.getSystemService(Context.TELEPHONY_SERVICE)
        // If the service is missing or is not a TelephonyManager, registration is skipped without
        // any log.
        if (tManager != null && tManager is TelephonyManager) {
            try {
                tManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (t: Exception) {
                Logger.error(TAG, "bind onError", t)
            }
        }
    }

    fun unBind() {
        LogInjectManager.info("Inject_PhoneStateController", arrayOf<Any?>("unBind"))
        Logger.info(TAG, "unBind")
        try {
            val currentContext = AppEnvironment.getInstance().context
            val tManager = currentContext.getSystemService(Context.TELEPHONY_SERVICE)
            if (tManager != null && tManager is TelephonyManager) {
                // LISTEN_NONE stops events for this listener. The listener object and its callback
                // stay in place for reuse by a later bind.
                tManager.listen(listener, PhoneStateListener.LISTEN_NONE)
            }
        } catch (t: Throwable) {
            Logger.error(TAG, "unBind onError", t)
        }
    }

    companion object {
        const val TAG = "PhoneStateController"
    }

    /**
     * Passes onCallStateChanged to the stored callback after the superclass call, and the incoming
     * number is only logged, never passed on.
     */
    class CallStateListener : PhoneStateListener() {
        private var callback: CallStateCallback? = null
        fun getCallback(): CallStateCallback? {
            LogInjectManager.info("Inject_PhoneStateController\$MyPhoneStateListener", arrayOf<Any?>("getMCallback"))
            return callback
        }

        fun setCallback(callback: CallStateCallback?) {
            LogInjectManager.info(
                "Inject_PhoneStateController\$MyPhoneStateListener",
                arrayOf<Any?>("setMCallback", callback)
            )
            this.callback = callback
        }

        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            LogInjectManager.info(
                "Inject_PhoneStateController\$MyPhoneStateListener",
                arrayOf<Any?>("onCallStateChanged", state, incomingNumber)
            )
            super.onCallStateChanged(state, incomingNumber)
            Logger.info(TAG, "onCallStateChanged state:$state")
            callback?.onCallStateChanged(state)
        }
    }
}
