/*
 * Keeps the given list by reference, so clear() also empties the caller's list.
 */
package bottomsheet.menu.action

class MenuItemStore {
    var items: MutableList<HashMap<String, Any>>? = null
        private set

    fun clear() {
        items?.clear()
    }

    fun updateItems(list: MutableList<HashMap<String, Any>>) {
        items = list
    }
}
