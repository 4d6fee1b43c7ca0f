/*
 * Declares an empty class carrying no fields, methods or constructor arguments.
 */
package gift.panel.event

class QuadeLioMarker
