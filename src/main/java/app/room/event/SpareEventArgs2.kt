/*
 * Declares a second empty event argument class with no fields.
 */
package app.room.event

class SpareEventArgs2
