/*
 * Adds a fixed horizontal gap around each gift card: 5 dp on the left and on the right, converted
 * to pixels using the app context's density. It falls back to the system resources when the config
 * or its context is missing. Adjacent cards therefore sit 10 dp apart.
 */
package com.solvario.gifttab.skillcardtab

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.config.BasicConfig

//礼物卡间距
class GiftCardDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        LogInjectManager.info(
            "Inject_GiftCardDecoration",
            arrayOf("getItemOffsets", outRect, view, parent, state)
        )
        // In dp. At density 3.0 this gives 15 px per side; toInt truncates fractional pixels.
        val spacing = 5f
        outRect.left = (spacing * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()
        outRect.right = (spacing * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()
    }
}
