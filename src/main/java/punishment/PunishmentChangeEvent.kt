package punishment

/** A user's dare punishment started, changed or ended ([effect] is null once it ended). */
class PunishmentChangeEvent(val uid: Long, val effect: PunishmentEffect?) {
    override fun toString(): String = "PunishmentChangeEvent(uid=$uid, effect=$effect)"
}
