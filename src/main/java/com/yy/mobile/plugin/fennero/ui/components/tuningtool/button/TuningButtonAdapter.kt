/*
 * Binds a list of integer tuning types to button rows. Each type is resolved through
 * TuningButtonFactory.getButton when the row is bound, so the icon and mark show the audio state
 * at bind time rather than when the list was set.
 */
package com.yy.mobile.plugin.fennero.ui.components.tuningtool.button

import android.view.View
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2

class TuningButtonAdapter: BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_tuning_button, null) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        LogInjectManager.info("Inject_TuningButtonAdapter", arrayOf("convert", holder, item))
        val buttonInfo = TuningButtonFactory.getButton(item)
        // An unknown type gives a null info, so the row falls back to resource 0 and an empty
        // name.
        holder.setImageResource(R.id.iv_tuning_icon, buttonInfo?.resId ?: 0)
        holder.setText(R.id.tv_tuning_name, buttonInfo?.name ?: "")
        // Among the shown types, only the voice changer can supply a non-empty mark.
        if (!StringUtils2.isNullOrEmpty(buttonInfo?.buttonMark)) {
            holder.getView<View>(R.id.tv_tuning_mark).visibility = View.VISIBLE
            (holder.getView<View>(R.id.tv_tuning_mark) as TextView).text = buttonInfo?.buttonMark
        } else {
            // The mark is hidden explicitly so that a reused row does not keep a mark from an
            // earlier item.
            holder.getView<View>(R.id.tv_tuning_mark).visibility = View.GONE
        }
    }
}
