/*
 * An event argument with no fields, where the type alone carries meaning.
 */
package app.minigame

class RoomEmptyEventArgs
