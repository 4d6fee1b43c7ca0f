/*
 * Event type with no fields, for events whose only information is that they fired.
 */
package midatia.event

class MidaTiaPkEmptyEventArgs
