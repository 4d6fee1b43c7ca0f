/*
 * Lists the known template IDs and ties each one to the scene name that renders it. It turns each
 * entry into a key/config pair, and LocalTplPair gathers those pairs into the default local table.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo

/**
 * tpl is the string key used in template maps. sceneName is usually a TemplateNames constant, and
 * many IDs share GENERAL.
 */
enum class DreamerTemplate(val tpl : String, val sceneName : String) {

    /**
     * The literal "PC" is the same string as TemplateNames.PC, so it matches that scene name.
     */
    TEMPLATE_BASIC("0","PC"),

    TEMPLATE_MOBILE_LIVE("1",TemplateNames.GENERAL),

    TEMPLATE_GAME_VOICE("2",TemplateNames.GENERAL),

    TEMPLATE_MOBILE_LIVE_HOST("3",TemplateNames.GENERAL),

    TEMPLATE_ENTERTAINMENT("16777217",TemplateNames.GENERAL),

    TEMPLATE_GAME_LIVE("67108867",TemplateNames.GENERAL),

    TEMPLATE_FRIEND("268435460", TemplateNames.LOVE),

    TEMPLATE_EDUCATION("33554434", TemplateNames.GENERAL),

    TEMPLATE_RUI_XUE("33554487",TemplateNames.GENERAL),

    TEMPLATE_FINANCE("268435457", TemplateNames.GENERAL),

    TEMPLATE_WO_DI("268435465", TemplateNames.GENERAL),

    TEMPLATE_CONCERT("33554490",TemplateNames.GENERAL),

    TEMPLATE_ENT_1931("33554452", TemplateNames.GENERAL),

    TEMPLATE_NEW_1931("33554493", TemplateNames.GENERAL),

    TEMPLATE_JU_BA("33554494", TemplateNames.GENERAL),

    TEMPLATE_ONE_PIECE("33554514",TemplateNames.GENERAL),

    TEMPLATE_VOICE_ROOM("33554519",TemplateNames.GENERAL),

    TEMPLATE_VOICE_HOME("33554520",TemplateNames.GENERAL),

    /**
     * "33554465" and "33554522" both map to the PK scene.
     */
    TEMPLATE_PK_AS3("33554465", TemplateNames.PK),

    TEMPLATE_PK_H5("33554522", TemplateNames.PK),

    TEMPLATE_GAME("33554521", TemplateNames.GENERAL),

    TEMPLATE_MULTIPLE("33554524",TemplateNames.GENERAL),

    TEMPLATE_FRIEND2("33554516",TemplateNames.GENERAL),

    TEMPLATE_ZHUIWAN("33554530",TemplateNames.DREAMER),

    TEMPLATE_EXPRESS("33554528",TemplateNames.PC),

    TEMPLATE_YAYA("33554537", TemplateNames.PC),

    TEMPLATE_LIVE_CHAT("33554538", TemplateNames.LIVECHAT),

    TEMPLATE_SKILL_ROOM("33554540", TemplateNames.PC);

    /**
     * This is a getter, so each read builds a fresh PluginMapConfigInfo. For example,
     * TEMPLATE_FRIEND yields "268435460" paired with a config built from ("268435460", "LOVE").
     */
    val linkPair: Pair<String, PluginConfigInfo.BasePluginConfigInfo> get() = this.tpl to PluginConfigInfo.PluginMapConfigInfo(tpl, sceneName)
}
