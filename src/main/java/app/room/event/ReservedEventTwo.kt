/*
 * Fieldless type; distinct instances always compare unequal under the default equals.
 */
package app.room.event

class ReservedEventTwo
