/*
 * Declares no members, so an instance carries nothing beyond its type.
 */
package ui.state

class EmptyHolder
