package sdkevent

/** The answer to an admin's chorus mic change: the request's context tag echoed back and the result code (0 success). */
class ModChorusResult(val context: String?, val resCode: Int)
