package com.solvario.giftlib.core.tips

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.solvario.giftlib.core.bean.GiftShowInfo

/**
 * Base for the gift tip bubble content. render fills the views; appendItemViews and
 * cleanAppendItemView manage the extra prop icons shown ahead of the gift.
 */
abstract class AbsBussTipViewRender(context: Context) : FrameLayout(context) {

    /**
     * 渲染礼物道具气泡内容视图
     *
     * @param jalraVik    礼物道具数据接口
     * @param giftType    礼物类型
     * @param gift 礼物信息
     * @param num 礼物数量
     */
    abstract fun render(jalraVik: JalraVik?, giftType: String, gift: GiftShowInfo<*>, num: Int)


    /**
     * 追加前置礼物信息显示
     *
     * @param views 展示道具图标的视图
     * @param itemWidth 宽度
     * @param itemHeight 高度
     * @param itemMargin 视图之间的间距
     * */
    abstract fun appendItemViews(views: List<View>, itemWidth: Int, itemHeight: Int, itemMargin: Int)

    /**
     * 清除追加的前置礼物展示
     * */
    abstract fun cleanAppendItemView()

}
