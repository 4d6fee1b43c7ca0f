package payevent

/** A WeChat payment that did not succeed, with the code of its answer. */
class PayFailEvent(val errCode: Int)
