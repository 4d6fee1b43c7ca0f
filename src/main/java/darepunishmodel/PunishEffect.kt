package darepunishmodel

/**
 * A truth-or-dare punishment shown on a user: the user, the seconds it still lasts and its
 * effect's URL.
 */
data class PunishEffect(val uid: Long, val remainingSeconds: Long, val effectUrl: String?)
