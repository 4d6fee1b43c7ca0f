/*
 * Declares an empty class that carries a deprecation annotation with a message.
 */
package app.room.event2

@Deprecated(message = "已废弃")
class DeprecatedPlaceholder
