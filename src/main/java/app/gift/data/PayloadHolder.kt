/*
 * Wraps a Payload in a holder whose data can be swapped, visible only within its module.
 */
package app.gift.data

internal class PayloadHolder(var data: Payload)
