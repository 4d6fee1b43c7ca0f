package session

/** Whether a stay-time session is pending (started and not yet reported). */
object SessionFlag {

    @Volatile
    private var pending = false

    fun isPending(): Boolean = pending

    fun setPending(pending: Boolean) {
        this.pending = pending
    }
}
