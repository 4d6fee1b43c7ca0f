/*
 * Module ids that CommonIxbeTraImpl sends together and reads back individually.
 */
package app.ixbetra

object ModuleIds {
    const val PK_PUNISH_MODULE = 157
    const val RANK_NUMBER_MODULE = 168
    const val GIFT_BANNER_MODULE = 179
}
