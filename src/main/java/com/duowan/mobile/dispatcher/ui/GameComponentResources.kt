/*
 * Declares lookups that turn a string key or an integer level into a nullable resource string,
 * plus a companion holding the key constants callers can pass to the key-based getters.
 */
package com.duowan.mobile.dispatcher.ui

interface GameComponentResources {
    fun getBlindDateSvga(key: String): String?
    fun getSkillSvga(key: String): String?
    fun getWeapon(level: Int): String?
    fun getMidaTiaSvga(key: String): String?

    companion object {
        const val KEY_BAODENG = "Baodeng"
        const val KEY_MATCH = "Match"
        const val KEY_PK_WINNER = "Winner"
        const val KEY_PK_LOSER = "Loser"
        const val KEY_ALARM = "ALARM"
        const val KEY_DEAD = "DEAD"
        const val KEY_REVIVAL = "REVIVAL"
        const val KEY_LEADSMALL = "LEADSMALL"
        const val KEY_LEADSBIG = "LEADBIG"
    }
}
