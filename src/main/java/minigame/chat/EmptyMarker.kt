/*
 * Declares a class with no members, state or behaviour.
 */
package minigame.chat

class EmptyMarker
