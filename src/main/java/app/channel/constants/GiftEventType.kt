/*
 * Seven Int constants, TYPE_0 to TYPE_6, holding the values 0 through 6.
 */
package app.channel.constants

object GiftEventType {
    const val TYPE_0 = 0
    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val TYPE_3 = 3
    const val TYPE_4 = 4
    const val TYPE_5 = 5
    const val TYPE_6 = 6
}
