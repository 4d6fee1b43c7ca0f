package lifecycle

/**
 * Init/uninit pairing for a component (call [doInit] when the component
 * should be activated and [doUnInit] when it should be released).
 */
interface InitLifecycle {
    /**
     * Called when this component should initialize.
     */
    fun doInit()

    /**
     * Called when this component should be released.
     */
    fun doUnInit()
}
