package busevent

import protocol.BusEventPayload

/**
 * A broadcast that arrived on the protocol bus: payload is the decoded message, whose max and min
 * types tell what it is (null when it could not be decoded).
 */
class BusEventArgs(val payload: BusEventPayload?)
