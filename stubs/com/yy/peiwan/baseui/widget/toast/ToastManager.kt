// Stand-in for the host app's toast helper (com.yy.peiwan.baseui.widget.toast.ToastManager): shows an Android toast.
package com.yy.peiwan.baseui.widget.toast

import android.widget.Toast
import com.yy.peiwan.util.GlobleActivityManager

object ToastManager {
    @JvmStatic
    fun show(message: CharSequence?) {
        val context = GlobleActivityManager.getCurrentActivity()?.applicationContext ?: return
        if (!message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
