package com.duowan.mobile.basemedia.watchlive.template.config

import com.example.configcenter.BaseConfig
import com.example.configcenter.ParseUtil

/**
 * Config-center entry of LoveTplPlan (the form its @BssConfig and @BssValue annotations describe):
 * the "isNative" field of the "love_template" property becomes tplType.
 */
class LoveTplPlanConfigAdapter : BaseConfig<LoveTplPlan>() {

    override fun getBssCode(): String = "dreamer"

    override fun getName(): String = "LoveTplPlanConfig"

    override fun defaultValue(): LoveTplPlan = LoveTplPlan()

    /**
     * A missing or unreadable value leaves tplType at -1, so LoveTplPlan falls back to the stored
     * type.
     */
    override fun parse(map: Map<String, String>): LoveTplPlan {
        val plan = LoveTplPlan()
        ParseUtil.parseInteger(map, "love_template", "isNative")?.let { plan.tplType = it }
        return plan
    }
}
