package busevent

/**
 * A broadcast pushed through the H5 protocol service: payload is the JSON it carried, whose "data"
 * field holds the encoded message.
 */
class DialogOption(val payload: String)
