/*
 * Single hook for the module to trigger a statistics report.
 */
package com.yy.dreamer.privatechat.api

interface StatisticsReporter {
    /**
     * 发送统计信息
     */
    fun sendEventStatisticByCommonMapProperties()
}
