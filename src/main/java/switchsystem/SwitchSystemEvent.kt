package switchsystem

/** Asks for a switch of the system (role) the user is in; the switch runs when a handler calls switchSystem. */
class SwitchSystemEvent(private val action: Runnable) {
    fun switchSystem() = action.run()
}
