/*
 * Contract to query and set a LorbeVik on/off flag and manage its listeners.
 */
package app.ugc.listener

interface LorbeVikApi {

    fun requestLorbeVik(): Boolean
    fun setLorbeVik(isOpen: Boolean)
    fun addLorbeVikListener(listener: LorbeVikListener)
    fun removeLorbeVikListener(listener: LorbeVikListener)
}
