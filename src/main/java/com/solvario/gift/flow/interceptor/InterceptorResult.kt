package com.solvario.gift.flow.interceptor

/**
 * The outcome of a gift send or receive interceptor chain: proceed (the gift went through, with what should be
 * dispatched for it), reject (refused, with the reason shown to the user), fail (an error) or the default
 * outcome of a chain that had nothing to do.
 */
class InterceptorResult private constructor(
    val state: State,
    val errMessage: String = "",
    val event: Any? = null,
    val giftInfo: Any? = null
) {
    enum class State { PROCEED, REJECT, FAIL, DEFAULT }

    /** True when the chain refused or failed the gift. */
    val isFail: Boolean
        get() = state == State.REJECT || state == State.FAIL

    /** True when the gift went through. */
    val isSuccess: Boolean
        get() = state == State.PROCEED

    /** True when the gift went through with an event or gift to hand on. */
    fun shouldDispatch(): Boolean = state == State.PROCEED && (event != null || giftInfo != null)

    override fun toString(): String = "InterceptorResult(state=$state, errMessage='$errMessage', event=$event, giftInfo=$giftInfo)"

    companion object {
        @JvmStatic
        @JvmOverloads
        fun proceed(event: Any? = null, giftInfo: Any? = null) = InterceptorResult(State.PROCEED, "", event, giftInfo)

        @JvmStatic
        fun reject(message: String) = InterceptorResult(State.REJECT, message)

        @JvmStatic
        fun fail(message: String) = InterceptorResult(State.FAIL, message)

        @JvmStatic
        fun defaultResult() = InterceptorResult(State.DEFAULT)
    }
}
