/*
 * Shows channel messages in a RecyclerView and picks a layout for each message type. setDatasource
 * replaces the whole list and redraws it. getItemViewType maps each message type to one of three
 * view types, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills text and enter holders. Unsupported messages get a placeholder that is never bound.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * 浮窗文字区域的消息适配器
 */
class FloatMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own list, so changes to the caller's collection appear only after
     * another setDatasource call.
     */
    private val messages = mutableListOf<ChannelMessage>()


    fun setDatasource(data: Collection<ChannelMessage>) {
        LogInjectManager.info("Inject_FloatMessageAdapter", "setDatasource", data)
        messages.clear()
        messages.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        LogInjectManager.info("Inject_FloatMessageAdapter", "getItemCount")
        return messages.size
    }

    override fun getItemViewType(position: Int): Int {
        LogInjectManager.info("Inject_FloatMessageAdapter", "getItemViewType", position)
        // Any type other than 1 or 104 falls to -1. For example, a message of type 5 gets the
        // unsupported layout.
        return when (messages[position].type) {
            TYPE_TEXT -> TYPE_TEXT
            TYPE_ENTER -> TYPE_ENTER
            else -> TYPE_UNSUPPORTED
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogInjectManager.info("Inject_FloatMessageAdapter", "onBindViewHolder", holder, position)
        // PlaceholderMessageHolder matches neither branch, so its static layout is shown as
        // inflated.
        when (holder) {
            is TextMessageHolder -> {
                holder.bind(messages[position])
            }
            is EnterMessageHolder -> {
                holder.bind(messages[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LogInjectManager.info("Inject_FloatMessageAdapter", "onCreateViewHolder", parent, viewType)
        return when (viewType) {
            TYPE_TEXT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_float_message_txt, parent, false)
                TextMessageHolder(view)
            }
            TYPE_ENTER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_float_message_enter, parent, false)
                EnterMessageHolder(view)
            }
            else -> {  //TYPE_UNSUPPORTED
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_float_message_nosupport, parent, false)
                PlaceholderMessageHolder(view)
            }
        }
    }

    companion object {
        /**
         * These values are both the raw ChannelMessage.type codes and the view type ids, which is
         * why getItemViewType can return the matched type directly.
         */
        private const val TYPE_TEXT = 1
        private const val TYPE_ENTER = 104
        private const val TYPE_UNSUPPORTED = -1
    }

}
