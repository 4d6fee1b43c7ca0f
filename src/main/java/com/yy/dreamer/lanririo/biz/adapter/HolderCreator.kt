/*
 * Factory contract that builds a chat view holder for a view type inside a parent, and may return
 * null.
 */
package com.yy.dreamer.lanririo.biz.adapter

import android.content.Context
import android.view.ViewGroup

import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder

/**
 *
 * des:   用于创建holder
 */
interface HolderCreator {
    fun create(context: Context, parent: ViewGroup, viewType: Int): BaseChatViewHolder?
}
