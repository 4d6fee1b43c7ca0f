// Stand-in for the host app's star light sampling
// (com.yy.dreamer.statisticmonitor.biz.starlight.StarLightStatisticsSampling): a record of the fields set on it.
package com.yy.dreamer.statisticmonitor.biz.starlight

import com.yy.dreamer.statisticmonitor.StatisticSampling

class StarLightStatisticsSampling : StatisticSampling() {
    private fun field(name: String) = object : kotlin.properties.ReadWriteProperty<Any?, Any?> {
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): Any? = fields[name]
        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: Any?) {
            put(name, value)
        }
    }

    var sid by field("sid")
    var ssid by field("ssid")
    var tpl by field("tpl")
    var errorcode by field("errorcode")
    var errormsg by field("errormsg")
    var seqid by field("seqid")
    var giftid by field("giftid")
    var giftname by field("giftname")
    var giftcount by field("giftcount")
    var senduid by field("senduid")
    var recvuids by field("recvuids")
    var triggertype by field("triggertype")
    var usedtime by field("usedtime")
    var multi by field("multi")
    var level by field("level")
    var screenshot by field("screenshot")
    var cover by field("cover")
    var isrepair by field("isrepair")
    var gameType by field("gameType")
}
