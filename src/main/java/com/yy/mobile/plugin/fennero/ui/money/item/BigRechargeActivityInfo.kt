/*
 * Holds large-recharge activity data: a begin, end and current time as strings, plus a tip text,
 * its colour and separate tags for the two payment channels. isInActTime parses the three times
 * with one fixed pattern, and toString reports its result with the fields.
 */
package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep

import com.yy.mobile.ui.utils.toDate
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class BigRechargeActivityInfo {

    //开始时间,上传时间转为时间格式
    var beginTime: String? = null

    //结束时间,上传时间转为时间格式
    var endTime: String? = null

    //当前时间,上传时间转为时间格式
    var currTime: String? = null

    //订单加价提示文案
    var tipText: String = ""

    //订单加价提示文案的颜色（#FF33FF）
    var tipColor: String = ""

    //微信订单列表标签  加价X元(文案中的X)
    var wxTag: String = ""

    //支付宝订单列表标签 加价X元(文案中的X)
    var zfbTag: String = ""

    //解析beginTime、endTime与currTime，判断当前时间是否在活动时间内
    fun isInActTime(): Boolean {
        val begin = beginTime.toDate("yyyy-MM-dd HH:mm:ss")
        val end = endTime.toDate("yyyy-MM-dd HH:mm:ss")
        val curr = currTime.toDate("yyyy-MM-dd HH:mm:ss")
        // The null check looks at the raw strings, not the parsed values, so all three strings are
        // parsed before a missing one makes the method return false.
        if(beginTime == null || endTime == null || currTime == null) {
            return false
        }
        // Both comparisons are strict, so a current time exactly equal to either bound gives
        // false.
        return curr!!.after(begin) && curr.before(end)
    }

    /**
     * Calls isInActTime, so each string conversion parses all three times again.
     */
    override fun toString(): String {
        return "BigRechargeActivityInfo(beginTime=$beginTime, endTime=$endTime, currTime=$currTime, tipText='$tipText', tipColor='$tipColor', wxTag='$wxTag', zfbTag='$zfbTag', isInActTime='${isInActTime()}')"
    }
}
