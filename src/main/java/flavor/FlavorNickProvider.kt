package flavor

import android.util.SparseArray

/**
 * The app flavour's nickname id for a channel user (UserStruct.flavorNickInt), from the user's nick
 * (attribute 100) and all the user's attribute strings. The host app's flavour registers it.
 */
interface FlavorNickProvider {
    fun getCurrentFlavorNickInt(nick: String, stringArray: SparseArray<ByteArray>): Int
}
