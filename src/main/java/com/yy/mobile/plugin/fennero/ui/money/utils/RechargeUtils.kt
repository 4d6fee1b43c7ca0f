/*
 * Builds the display text for a recharge activity item and checks whether that item is currently
 * active. getActDesc turns an InfoListItem into two lines: a reward line, whose segments are
 * joined by separator, and a daily-limit line. isInActTime compares a time against the item's
 * start and end strings. getSsb colors one range of a string. Two id-to-name maps are kept in the
 * object and handed out as-is by their getters. Every public method first logs its name and
 * arguments through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.ui.money.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.money.item.InfoListItem
import com.yy.peiwan.util.ColorUtil

import java.text.SimpleDateFormat

object RechargeUtils {
    /**
     * getPropIDMap returns this same mutable instance, so an edit made by any caller is seen by
     * every later caller.
     */
    private val propIdMap = mutableMapOf<Long, String>().apply {
        put(20209, "豆荚")
        put(20117, "帽子")
        put(20075, "天使之翼")
        put(20097, "神之翼")
        put(20242, "超级星光票")
        put(20243, "超级年度票")
    }

    /**
     * Used by getActDesc to name the car; a showId missing here gives null, and the car segment is
     * left out.
     */
    private val showIdMap = mutableMapOf<Int, String>().apply {
        put(5, "迈凯伦")
        put(6, "保时捷")
        put(8, "法拉利")
    }

    fun getActDesc(infoListItem: InfoListItem): MutableList<String> {
        LogInjectManager.info("Inject_RechargeUtils", arrayOf<Any?>("getActDesc", infoListItem))
        val teamMateNum = infoListItem.chickenTeammateAmount
        val limit = infoListItem.limitCount
        val issueCount = infoListItem.issueCount
        val propId = infoListItem.propId
        val propCount = infoListItem.propCount
        val showId = infoListItem.showId
        val showLen = infoListItem.showDays
        val vipDays = infoListItem.days
        var propName: String? = null
        // The prop name is only taken when the id is positive, so a name on an item whose id is
        // zero or less is ignored.
        if (propId > 0) {
            propName = infoListItem.propName
        }
        var secPropName: String? = null
        if (infoListItem.secondPropId > 0) {
            secPropName = infoListItem.secondPropName
        }

        val carName = showIdMap[showId]

        val charBuilder = StringBuffer()
        // Records whether a segment is already written, so separator puts " + " only between
        // segments. Example: no teammate gold, vipDays 3, showId 5, showDays 7 gives "1、获豪标X3天 +
        // 迈凯伦X7天".
        var containFlag = false
        var flag1 = ""
        if (teamMateNum > 0) {
            charBuilder.append("1、获队友金X$teamMateNum")
            containFlag = true
        } else {
            charBuilder.append("1、获")
        }

        if (vipDays > 0) {
            charBuilder.append(separator(containFlag) + "豪标X" + vipDays + "天")
            containFlag = true
        }

        if (carName != null && showLen > 0) {
            charBuilder.append(separator(containFlag) + "$carName" + "X" + showLen + "天")
            containFlag = true
        }


        if (propName != null && propCount > 0) {
            charBuilder.append(separator(containFlag) + "$propName" + "X" + propCount)
            containFlag = true
        }

        if (secPropName != null && infoListItem.secondPropCount > 0) {
            charBuilder.append(separator(containFlag) + "$secPropName" + "X" + infoListItem.secondPropCount)
        }

        // This line is built whatever the rewards are, so the returned list always has two
        // entries: the reward line first, then this one.
        flag1 = String.format("2、每日限量%d次 (今日已使用 %d 次）", limit, issueCount)

        val str = charBuilder.toString()
        return mutableListOf(str, flag1)
    }

    fun getPropIDMap(): MutableMap<Long, String> {
        LogInjectManager.info("Inject_RechargeUtils", arrayOf<Any?>("getPropIDMap"))
        return propIdMap
    }

    fun getShowIDMap(): MutableMap<Int, String> {
        LogInjectManager.info("Inject_RechargeUtils", arrayOf<Any?>("getShowIDMap"))
        return showIdMap
    }

    /**
     * Returns false for a null item or an empty start or end string. Both bounds are inclusive and
     * are parsed in the device's default time zone. A serverTime of zero or less falls back to the
     * device clock.
     */
    fun isInActTime(infoListItem: InfoListItem?, serverTime: Long): Boolean {
        LogInjectManager.info("Inject_RechargeUtils", arrayOf<Any?>("isInActTime", infoListItem, serverTime))
        var flag = false
        if (infoListItem != null && !infoListItem.startTime.isNullOrEmpty() && !infoListItem.endTime.isNullOrEmpty()) {
            val startTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(infoListItem.startTime).time
            val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(infoListItem.endTime).time
            val currentServerTime = if (serverTime > 0) serverTime else System.currentTimeMillis()
            flag = startTime <= currentServerTime && currentServerTime <= endTime
        }
        return flag
    }

    private fun separator(containFlag: Boolean): String {
        LogInjectManager.info("Inject_RechargeUtils", arrayOf<Any?>("getSplit", containFlag))
        return if (containFlag) " + " else ""
    }

    /**
     * start为需要被改变的字符串起始位置
     * end为需要改变字符串的结束位置
     */
    fun getSsb(content: String, start: Int, end: Int): SpannableStringBuilder {
        // start is inclusive and end is exclusive, as indexes into content. EXCLUSIVE_EXCLUSIVE
        // keeps the color off any text inserted later at either edge.
        LogInjectManager.info("Inject_RechargeUtils", arrayOf<Any?>("getSsb", content, start, end))
        val ssb = SpannableStringBuilder()
        ssb.append(content)
        ssb.setSpan(
            ForegroundColorSpan(ColorUtil.getColor(R.color.color_FF000010)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }
}
