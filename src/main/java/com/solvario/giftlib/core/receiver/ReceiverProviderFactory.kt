/*
 * Exposes one lazily created ReceiverProvider that passes every call to the receiveProvider of
 * GiftProviderRegistry's current provider, or to the built-in DefaultProvider when there is none.
 * The provider is resolved again on each call, so a change in the registry takes effect on the
 * next call. Built options are logged before they are returned.
 */
package com.solvario.giftlib.core.receiver

import android.content.Context
import com.yy.mobile.util.log.Logger
import gift.provider.GiftProviderRegistry
import kotlin.LazyThreadSafetyMode

class ReceiverProviderFactory private constructor() : ReceiverProvider {

    companion object {
        /**
         * A SYNCHRONIZED lazy means concurrent first calls still create only one instance.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ReceiverProviderFactory() }

        @JvmStatic
        fun getINSTANCE() = instanceLazy
    }

    private val TAG = "ReceiverProviderFactory"

    /**
     * If the current provider or its receiveProvider is null, DefaultProvider is used.
     */
    private fun getProvider() = GiftProviderRegistry.getCurrentProvider()?.receiveProvider
        ?: DefaultProvider.getINSTANCE()

    override fun buildReceiverOptions(
        context: Context, selectItemIndex: Int, curSelectedGiftId: Int, needMultiBtn:Boolean
    ): ReceiverOptionList {
        return getProvider().buildReceiverOptions(context, selectItemIndex, curSelectedGiftId, needMultiBtn).apply {
            Logger.i(TAG, "buildTargetOptions selectItemIndex:$selectItemIndex res:$this")
        }

    }

    override fun getDefaultReceiverOptions(context: Context?): ReceiverOption {
        return getProvider().getDefaultReceiverOptions(context)
    }

    override fun querySeatItemIndexByUid(uid: Long): Int {
        return getProvider().querySeatItemIndexByUid(uid)
    }

    /**
     * Fallback with no real receivers: an empty option list that keeps the caller's selected
     * index, seat index 0 for any uid, and a host default option at
     * ReceiverOptionConstant.compereIndex.
     */
    class DefaultProvider private constructor() : ReceiverProvider {
        companion object {
            private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DefaultProvider() }

            @JvmStatic
            fun getINSTANCE(): ReceiverProvider {
                return INSTANCE
            }
        }

        override fun buildReceiverOptions(
            context: Context, selectItemIndex: Int, curSelectedGiftId: Int, needMultiBtn: Boolean
        ): ReceiverOptionList {
            return ReceiverOptionList(mutableListOf(), selectItemIndex)
        }

        override fun getDefaultReceiverOptions(context: Context?): ReceiverOption {
            return ReceiverOption(
                0, "", "主持人", "主持人", ReceiverOptionConstant.compereIndex
            )
        }

        override fun querySeatItemIndexByUid(uid: Long): Int {
            return 0
        }
    }
}
