/*
 * Binds a channel message to a float-window row by logging the call, letting the parent holder
 * bind it, then showing the message's source text in the enter label.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.view.View
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

private class FloatMessageEnterHolder(parent: View) : MessageSenderHolder(parent) {
    /**
     * Looked up once when the holder is built, so each bind reuses the same view.
     */
    private val enterTv = parent.findViewById<TextView>(R.id.enter_tv)

    override fun bind(message: ChannelMessage) {
        LogInjectManager.info("Inject_FloatMessageEnterHolder", arrayOf<Any?>("bind", message))
        super.bind(message)
        enterTv.text = message.getSourceText()
    }
}
