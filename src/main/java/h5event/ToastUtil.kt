package h5event

/**
 * A broadcast of the H5 protocol service, as the JSON text it came in (its "data" field holds the
 * packed message).
 */
class ToastUtil(val json: String?) {
    val payload: String?
        get() = json
}
