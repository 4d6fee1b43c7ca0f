/*
 * Holds a shared string key constant for intent extras.
 */
package intent.extras

class ExtrasKeys {
    companion object DEFAULT {
        const val EXTRA_UID_KEY = "extra_uid"
    }
}
