/*
 * Declares an empty class with no state or members of its own.
 */
package gift.panel.event

class QuadeLioEvents
