/*
 * Pairs two string keys for each switch and exposes fixed instances as companion constants. In
 * every constant, reqKey is camelCase and rspKey is snake_case.
 */
package welvoria

/**
 * Equality and hashing come from the data class, so two instances match only when both reqKey and
 * rspKey agree.
 */
data class WelvoRia(val reqKey: String, val rspKey: String) {
    companion object {
        val CHARM_SWITCH = WelvoRia("charmSwitch", "charm_switch")

        val MIC_ORDER_SWITCH = WelvoRia("micOrderSwitch", "mic_order_switch")

        val BOSS_SWITCH = WelvoRia("bossSwitch", "boss_switch")

        val PW_PLUGIN_SWITCH = WelvoRia("pwPluginSwitch", "pw_plugin_switch")

        val PW_PLUGIN_PARTY_SWITCH = WelvoRia("pwPluginPartySwitch", "pw_plugin_party_switch")

        val REAL_PW_PLUGIN_PARTY_SWITCH = WelvoRia("realPwPluginPartySwitch", "real_pw_plugin_party_switch")

        /**
         * The two keys use different words here, so neither key can be built from the other by
         * changing case.
         */
        val FTS_TEAM_FIGHT_SWITCH = WelvoRia("ftsMidaTiaSwitch", "fts_team_fight_switch")

        val RANK_SWITCH = WelvoRia("rankSwitch", "rank_switch")

        val GAME_LEVEL_SWITCH = WelvoRia("gameLevelSwitch", "game_level_switch")

        val CLOUD_GAME_SWITCH = WelvoRia("zennoRioSwitch", "cloud_game_switch")

        val GAME_NICK_SWITCH = WelvoRia("sendNickSwitch", "send_nick_switch")

        val GAME_CARD_SWITCH = WelvoRia("sendGameCardSwitch", "send_game_card_switch")

        val LOCAL_GAME_SWITCH = WelvoRia("mobileGameSwitch", "mobile_game_switch")
    }
}
