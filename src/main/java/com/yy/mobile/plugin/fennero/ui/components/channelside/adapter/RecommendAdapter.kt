/*
 * Renders a mixed sidebar list by registering four item providers. Each row's provider is chosen
 * by its entity's itemType, and a position outside the data falls back to type 0.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import sidebar.BannerItemProvider
import sidebar.BeanItemProvider
import sidebar.HeaderItemProvider
import sidebar.MoreItemProvider

class RecommendAdapter : BaseProviderMultiAdapter<MultiItemEntity>() {
    init {
        addItemProvider(BannerItemProvider())
        addItemProvider(BeanItemProvider())
        addItemProvider(MoreItemProvider())
        addItemProvider(HeaderItemProvider())
    }

    override fun getItemType(data: List<MultiItemEntity>, position: Int): Int =
        data.getOrNull(position)?.itemType ?: 0
}
