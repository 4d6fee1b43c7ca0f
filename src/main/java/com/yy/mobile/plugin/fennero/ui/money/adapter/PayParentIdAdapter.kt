/*
 * Binds each PayParentId to a row that shows "name(id)" and colours the part that matches the
 * entry's searchText.
 */
package com.yy.mobile.plugin.fennero.ui.money.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.peiwan.util.ColorUtil

class PayParentIdAdapter : BaseQuickAdapter<PayParentId, BaseViewHolder> (R.layout.layout_pay_parent_id_item) {

    override fun convert(holder: BaseViewHolder, item: PayParentId) {
        LogInjectManager.info("Inject_PayParentIdAdapter", "convert", holder, item)
        val itemTV = holder.getView<TextView>(R.id.tv_item)
        // Joining the name and id into one string lets a single search term match either part.
        val searchStr = "${item.familyName}(${item.familyId})"
        val spanBuilder = SpannableStringBuilder(searchStr)

        // highlight the searched text inside "name(id)"
        if (!StringUtils2.isEmpty(item.searchText) && spanBuilder.contains(item.searchText)) {
            // Only the first occurrence is coloured. For familyName "Star", familyId 123 and
            // searchText "12", the text is "Star(123)", so startIndex is 5 and endIndex is 7.
            val startIndex = spanBuilder.indexOf(item.searchText)
            val endIndex = startIndex + item.searchText.length
            spanBuilder.setSpan(ForegroundColorSpan(ColorUtil.getColor(R.color.color_33A0FF)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        itemTV.text = spanBuilder
    }
}
