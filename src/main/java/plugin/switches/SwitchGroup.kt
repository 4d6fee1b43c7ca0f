package plugin.switches

/** The room switches the voice room core reads and changes, under the names the core uses. */
object SwitchGroup {
    val BOSS_KEY: WelvoRia = WelvoRia.boss
    val CHARM: WelvoRia = WelvoRia.charm
    val MIC_ORDER_KEY: WelvoRia = WelvoRia.micOrder
    val PW_PLUGIN_PARTY_KEY: WelvoRia = WelvoRia.pwPluginParty
    val SEND_GAME_CARD_KEY: WelvoRia = WelvoRia.sendGameCard
    val LOCAL_GAME_KEY: WelvoRia = WelvoRia.mobileGame
}
