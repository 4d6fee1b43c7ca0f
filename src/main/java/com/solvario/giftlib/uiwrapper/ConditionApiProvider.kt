/*
 * Declares one accessor for an optional gift panel part condition.
 */
package com.solvario.giftlib.uiwrapper

// 提供礼物面板的条件配置
interface ConditionApiProvider {

    fun getConditionApi(): CombinePanelParts.CombinePanelPartCondition?


}
