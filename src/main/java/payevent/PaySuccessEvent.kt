package payevent

/** A WeChat payment that succeeded, with the code of its answer (0). */
class PaySuccessEvent(val errCode: Int)
