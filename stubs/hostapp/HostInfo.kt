// Stand-in for the host app's identity (dialog.DialogManager): its name, from the setting
// fennero.host.name (a system property; the host "yy" when unset).
package hostapp

object HostInfo : dialog.DialogManager {
    override fun getHostName(): String = System.getProperty("fennero.host.name", "yy")
}
