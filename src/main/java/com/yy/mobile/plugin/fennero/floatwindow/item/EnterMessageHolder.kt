/*
 * Renders a user-entered-channel message row in the float window: it does the sender binding
 * inherited from the parent holder, then shows the message's source text.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.view.View
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

internal class EnterMessageHolder(itemView: View) : MessageSenderHolder(itemView) {

    private val enterText: TextView = itemView.findViewById(R.id.enter_tv)

    override fun bind(message: ChannelMessage) {
        LogInjectManager.info("Inject_FloatMessageEnterHolder", "bind", message)
        super.bind(message)
        // The parent bind runs first, so this line only fills the view that belongs to this row
        // type.
        enterText.text = message.getSourceText()
    }
}
