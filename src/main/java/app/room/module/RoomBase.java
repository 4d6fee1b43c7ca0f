/*
 * Declares an empty public class with no fields, methods or declared constructors.
 */
package app.room.module;

public class RoomBase {
}
