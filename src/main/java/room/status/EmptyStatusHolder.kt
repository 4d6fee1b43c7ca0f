/*
 * Declares no members, so an instance carries nothing beyond its type.
 */
package room.status

class EmptyStatusHolder
