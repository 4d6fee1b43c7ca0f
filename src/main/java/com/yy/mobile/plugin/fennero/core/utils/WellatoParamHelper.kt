/*
 * Hands back the common statistics parameters that WellatoReporter.buildCommonParams builds.
 */
package com.yy.mobile.plugin.fennero.core.utils

/**
 * 统计的公共参数，见 [WellatoReporter.buildCommonParams]
 */
object WellatoParamHelper {
    fun buildCommonParams(): MutableMap<String, String> = WellatoReporter.buildCommonParams()
}
