/*
 * Lists fixed switch keys as companion constants, each pairing a camelCase request key with a
 * snake_case response key ending in _switch.
 */
package plugin.switches

/**
 * Data-class equality means any instance built from the same two strings equals the matching
 * constant.
 */
data class WelvoRia(val reqKey: String, val rspKey: String) {
    companion object {

        val boss = WelvoRia("bossSwitch", "boss_switch")
        val charm = WelvoRia("charmSwitch", "charm_switch")
        /**
         * Here, and for ftsMidaTia, the request and response keys do not share a stem as the other
         * entries do.
         */
        val zennoRio = WelvoRia("zennoRioSwitch", "cloud_game_switch")
        val ftsMidaTia = WelvoRia("ftsMidaTiaSwitch", "fts_team_fight_switch")
        val sendGameCard = WelvoRia("sendGameCardSwitch", "send_game_card_switch")
        val gameLevel = WelvoRia("gameLevelSwitch", "game_level_switch")
        val sendNick = WelvoRia("sendNickSwitch", "send_nick_switch")
        val mobileGame = WelvoRia("mobileGameSwitch", "mobile_game_switch")
        val micOrder = WelvoRia("micOrderSwitch", "mic_order_switch")
        val pwPluginParty = WelvoRia("pwPluginPartySwitch", "pw_plugin_party_switch")
        val pwPlugin = WelvoRia("pwPluginSwitch", "pw_plugin_switch")
        val rank = WelvoRia("rankSwitch", "rank_switch")
        val realPwPluginParty = WelvoRia("realPwPluginPartySwitch", "real_pw_plugin_party_switch")

    }
}
