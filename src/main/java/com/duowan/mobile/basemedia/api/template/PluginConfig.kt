/*
 * ssid, sid and gameType are read-only; templateId and enterType can be reassigned.
 */
package com.duowan.mobile.basemedia.api.template

interface PluginConfig{
    val ssid : Long

    var templateId : Long?

    val sid : Long

    val gameType : Int?

    var enterType : Int?

}
