/*
 * A clickable span for the reward-limit reminder: tapping it opens the tipping settings web page,
 * and drawing it shows the text with no underline, in the shared action color.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.consts.Env
import com.yy.peiwan.util.ColorUtil as StringUtil
import app.room.ui.RewardLimitNavigator

/**
 * 打赏超限设置提醒,前往设置按钮点击操作
 */
class RewardLimitSettingTipsClickSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        LogInjectManager.info("Inject_RewardLimitSettingTipsClickSpan", arrayOf("onClick", widget))
        // ServerTest is 0 only in the Product environment and 1 in every other, so a test build
        // requests ServerTest=1.
        val path = "https://activity.example/astro/10002631/tippingsettingpage?device=h5&ServerTest=" +
                (if (Env.getInstance().getSvcSetting() != Env.SvcSetting.Product) 1 else 0)
        RewardLimitNavigator.openWebPage(widget.context, path)
    }

    override fun updateDrawState(ds: TextPaint) {
        LogInjectManager.info("Inject_RewardLimitSettingTipsClickSpan", arrayOf("updateDrawState", ds))
        ds.isUnderlineText = false
        // The color is looked up again from actionColor on every draw.
        ds.color = StringUtil.getColor(RewardLimitSettingTipsContent.actionColor)
    }

}
