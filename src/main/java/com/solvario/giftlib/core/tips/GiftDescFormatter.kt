/*
 * Builds the text for gift tips from an HTML effect description that arrives as paragraphs, and
 * from a gift's count and level when no configured text applies. The description's paragraphs are
 * split into one line each, and each line is turned into styled text with Html.fromHtml. When
 * showDiamond is 0, the first paragraph is read as the site-wide tip and the second as the plan
 * tip; otherwise the first paragraph is the plan tip. marQueueText2 tries the configured site-wide
 * tip first, then a locally built tip, while longPressTipText2 returns only the plan tip. Every
 * step logs its arguments through LogInjectManager before it runs.
 */
package com.solvario.giftlib.core.tips

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.text.Html
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftNumber
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import app.gift.level.GiftLevelResolver
import gift.model.GiftStore

object GiftDescFormatter {
    /**
     * 收集值转字符串
     */
    private fun collectValuesString2(effectDesc: String): MutableList<String> {
        LogInjectManager.info("Inject_GiftTipDescGenUtils", arrayOf<Any?>("collectValuesString", effectDesc))
        val strings: MutableList<String> = ArrayList<String>()

        // Only lines that StringUtils2 does not count as empty are kept, and each is trimmed, so
        // the list indexes match the paragraph order of the description.
        val splitCommentArr: List<String> = effectDesc.split("\n")
        for (splitComment in splitCommentArr) {
            if (!StringUtils2.isEmpty(splitComment)) {
                strings.add(splitComment.trim())
            }
        }
        return strings
    }

    /**
     * 是否有全站亮提示的功能
     */
    private fun hasTorlaTecConfig(showDiamond: Int? = 1): Boolean {
        LogInjectManager.info("Inject_GiftTipDescGenUtils", arrayOf<Any?>("hasTorlaTecConfig", showDiamond))
        // True only for exactly 0; null and the default 1 both give false, and then the first
        // paragraph is not treated as a site-wide tip.
        return showDiamond != null && showDiamond == 0
    }

    /**
     * 获取配置了的全站亮提示 以配置的钻石数
     */
    private fun getStreamTipConfigTip(
        effectDesc: String?,
        showDiamond: Int?
    ): CharSequence {
        LogInjectManager.info(
            "Inject_GiftTipDescGenUtils",
            arrayOf<Any?>("getStreamTipConfigTip", effectDesc, showDiamond)
        )
        var tar: CharSequence = ""
        // With no site-wide config, the result stays an empty string, which is what makes
        // marQueueText2 fall back to the local tip.
        if (!StringUtils2.isEmpty(effectDesc) && hasTorlaTecConfig(showDiamond) && effectDesc != null) {
            try {
                // The plain <span> tags are swapped for the themed color span before parsing, so
                // highlighted numbers keep the primary color.
                val htmlDesc: String = effectDesc.replace("<span>", spanStyle)
                // 段落之间插入换行，便于按行拆分
                val newEffectDesc: String = htmlDesc.replace("</p><p>", "</p>\n<p>")

                // If no line is left, reading index 0 throws, the catch below logs it, and an
                // empty result is returned.
                val values: MutableList<String> = collectValuesString2(newEffectDesc)
                // 全站亮
                tar = Html.fromHtml(values.get(0)).trim()
            } catch (e: Throwable) {
                Logger.e("GiftTipDescGenUtils", e)
            }
        }
        return tar
    }

    /**
     * 获取配置了的方案提示 以配置的钻石数
     */
    private fun getPlanTipConfigTip(
        effectDesc: String?,
        showDiamond: Int?,
            ): CharSequence {
        LogInjectManager.info(
            "Inject_GiftTipDescGenUtils",
            arrayOf<Any?>("getPlanTipConfigTip", effectDesc, showDiamond)
        )
        var tar: CharSequence = ""
        if (!StringUtils2.isEmpty(effectDesc) && effectDesc != null) {
            try {
                val planDesc = effectDesc.replace("<span>", spanStyle)
                // 段落之间插入换行，便于按行拆分
                val newPlanDesc = planDesc.replace("</p><p>", "</p>\n<p>")
                val values = collectValuesString2(newPlanDesc)

                // 方案
                val planTip = if (hasTorlaTecConfig(showDiamond))
                    (if (values.size > 1) values.get(1) else "")
                else
                    values.get(0)
                tar = Html.fromHtml(planTip).trim()
            } catch (e: Throwable) {
                Logger.e("GiftTipDescGenUtils", e)
            }
        }

        return tar
    }

    /**
     * 获取全站亮提示
     */
    private fun getLocalTorlaTecGenTip(
        context: Context,
        gift: GiftShowInfo<*>,
    ): CharSequence {
        LogInjectManager.info(
            "Inject_GiftTipDescGenUtils",
            arrayOf<Any?>("getLocalTorlaTecGenTip", context, gift)
        )
        var tar: CharSequence = ""
        // Only these five gift types get a locally built tip; any other type returns an empty
        // string.
        if (gift.type == GiftType.GIFT.filterType
            || gift.type == GiftType.PACKAGE.filterType
            || gift.type == GiftType.DAMUGAME.filterType
            || gift.type == GiftType.CARD.filterType
            || gift.type == GiftType.UNION.filterType
        ) {
            //!--------------礼物面板的计数方式--------------
            val giftStore = ServiceLocator.getService<GiftStore>(GiftStore::class.java)
            val amountInfo = giftStore?.getAmountInfo()
            var giftLevel = 0
            // The count selected in the gift panel; 0 when GiftStore or its amount info is
            // unavailable.
            var giftNumber: Int = amountInfo?.amount ?: 0

            if (amountInfo?.isCustom == true) {
                // 自定义数目
                val giftLevelResolver = ServiceLocator.getService<GiftLevelResolver>(GiftLevelResolver::class.java)
                giftLevel = giftLevelResolver?.getFenmeNix(gift, 0, giftNumber) ?: 0
                Logger.i("GiftTipDescGenUtils", "[自定义数目]level=" + giftLevel + " number=" + giftNumber)
            } else {
                val giftLevelResolver = ServiceLocator.getService<GiftLevelResolver>(GiftLevelResolver::class.java)
                giftLevel = giftLevelResolver?.getFenmeNix(gift, 0, giftNumber) ?: 0

                // A preset count with no level falls back to the preset list, searched from its
                // last entry down. For example, selected 50 with list [1, 10, 99] tries 99, then
                // 10, then 1, and takes the first count that has a level above 0.
                if (giftLevel <= 0) {
                    // 检查是否可以寻找到合适的  比如选中的是50个，但是却没有 50个的全场提示
                    // 显示列表最大的number
                    val numberList = gift.numberList
                    if (numberList != null) {
                        for (i in numberList.indices.reversed()) {
                            val showNum: GiftNumber = numberList.get(i)
                            val levelResolver =
                                ServiceLocator.getService<GiftLevelResolver>(GiftLevelResolver::class.java)
                            val level = levelResolver?.getFenmeNix(gift, 0, showNum.number) ?: 0
                            Logger.i("GiftTipDescGenUtils", "[选中的没有等级]level=" + level + " number=" + showNum.number)
                            if (level > 0) {
                                giftLevel = level
                                giftNumber = showNum.number
                                break
                            }
                        }
                    }
                } else {
                    Logger.i("GiftTipDescGenUtils", "[选中的有等级]level=" + giftLevel + " number=" + giftNumber)
                }
            }
            // Both a level and a count above 0 are needed. A custom count with no level gives an
            // empty tip, because custom counts skip the list search.
            if (giftLevel > 0 && giftNumber > 0) {
                val format = context.getString(R.string.gift_panel_item_trigger_streamer_tip)
                // The count is passed with a "个" suffix and the level as a plain string into the
                // resource template, and the result is then parsed as HTML.
                val str = String.format(format, giftNumber.toString() + "个", giftLevel.toString())
                tar = Html.fromHtml(str)
            }
        }
        return tar
    }

    /**
     * 排队区域的内容获取
     */
    fun marQueueText2(
        context: Context,
        gift: GiftShowInfo<*>,
        effectDesc: String?,
        showDiamond: Int? = 1,
        roomType: RoomType
            ): CharSequence {
        LogInjectManager.info(
            "Inject_GiftTipDescGenUtils",
            arrayOf<Any?>("marQueueText", context, gift, effectDesc, showDiamond, roomType)
        )
        var tar: CharSequence = ""
        tar = getStreamTipConfigTip(effectDesc, showDiamond) // 配置的全站亮的提示
        // The local tip is built only when the configured one came out empty and the room is not
        // an IM room; in an IM room the result may stay empty.
        if (StringUtils2.isEmpty(tar) && RoomType.IM !== roomType) {
            // 配置没命中 且 非IM房间，则根据个数生成本地的提示
            val localStreamTip = getLocalTorlaTecGenTip(context, gift)
            tar = localStreamTip
        }
        Logger.d(
            "GiftTipDescGenUtils",
            "marQueueText() called with: context = " + context + ", gift = " + gift + ", effectDesc = " + effectDesc + ", showDiamond = " + showDiamond + " return tar:" + tar
        )
        return tar
    }

    fun longPressTipText2(
        context: Context,
        gift: GiftShowInfo<*>,
        effectDesc: String?,
        showDiamond: Int? = 1,
        giftNum: Int
            ): CharSequence {
        LogInjectManager.info(
            "Inject_GiftTipDescGenUtils",
            arrayOf<Any?>(
                "longPressTipText",
                context,
                gift,
                effectDesc,
                showDiamond,
                giftNum
            )
        )
        // Only effectDesc and showDiamond shape the result; gift, context and giftNum are only
        // logged.
        val target = getPlanTipConfigTip(effectDesc, showDiamond) // 从方案提取的文本
        Logger.d(
            "GiftTipDescGenUtils",
            "longPressTipText() called with: context = $context, gift = $gift, effectDesc = $effectDesc, showDiamond = $showDiamond, giftNum = $giftNum return tar:$target"
        )
        return target
    }

    /**
     * Splits a skill card description on newlines and drops empty lines, trimming each kept line,
     * the same way the effect description is split.
     */
    fun getSkillCardLongClickTip(desc: String): MutableList<String> {
        LogInjectManager.info("Inject_GiftTipDescGenUtils", arrayOf<Any?>("getSkillCardLongClickTip", desc))
        val values: MutableList<String> = ArrayList<String>()
        val list: List<String> = desc.split("\n")
        for (s in list) {
            if (!StringUtils2.isEmpty(s)) {
                values.add(s.trim())
            }
        }
        return values
    }
}
