package login

/** Shows the host's half-screen login dialog, tagged with the entry that asked for it. */
interface LoginDialogProvider {
    fun showLoginHalfDialog(from: String)
}
