package streammodel

/** The mic state the stream SDK reports (its value: 1 open, 2 closed). */
class MicStateInfo(val value: Int) {
    override fun toString(): String = "MicStateInfo(value=$value)"
}
