/*
 * Holds the intent extra key name used for a uid.
 */
package privatechat.extra

class IntentExtras {
    companion object {
        const val UID_KEY = "extra_uid"
    }
}
