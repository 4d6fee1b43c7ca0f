/*
 * Wraps a placeholder row view for a RecyclerView, adding no binding.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PlaceholderMessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
