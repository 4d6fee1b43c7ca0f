package miniapp

/** Whether the plug-in runs inside a mini app (the host says so; false by default). */
object MiniAppState {

    @Volatile
    private var miniApp = false

    fun setMiniApp(miniApp: Boolean) {
        this.miniApp = miniApp
    }

    fun isMiniApp(): Boolean = miniApp
}
