/*
 * Pairs a uid with its state; the state may be null.
 */
package punishment.state

data class PunishmentStateChangeEvent(val uid: Long, val state: PunishmentState?)
