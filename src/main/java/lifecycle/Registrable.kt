package lifecycle

/**
 * Interface for a component that separates event registration from event
 * un-registration.
 */
interface Registrable {
    /**
     * Called to register all events.
     */
    fun register()

    /**
     * Called to un-register all events.
     */
    fun unRegister()
}
