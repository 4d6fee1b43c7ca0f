/*
 * Builds image pendant providers that can put an accessibility description on their views, and
 * passes size changes to the provider made most recently. createProvider stores each new provider
 * in mProvider, replacing the previous one, and gives it the scaled flag last reported through
 * onPendantSizeChanged. A size callback updates that flag first, so providers created later start
 * with it. It then forwards the flag to the current provider if one exists.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.pendantview.provider.PendantProviderFactory

import java.util.Objects

import test.dreamer.mobile.pendantview.PendantItem
import test.dreamer.mobile.pendantview.PendantSizeListener

class DefaultProviderFactory(val itemDesc: String = "") : PendantProviderFactory,
    PendantSizeListener {
    /**
     * Holds only the latest provider this factory made; earlier ones stop receiving size changes
     * from it.
     */
    var mProvider: PendantImageProvider? = null
    var isScaledType = false

    override fun createProvider(context: Context, needLoadImmediately: Boolean): PendantProvider {
        mProvider = DefaultPendantViewProvider(context, needLoadImmediately, isScaledType)
        return Objects.requireNonNull<PendantProvider>(mProvider,"null cannot be cast to non-null type com.yy.mobile.plugin.fennero.ui.components.extra.PendantViewProvider")
    }

    inner class DefaultPendantViewProvider(
        context: Context,
        needLoadImmediately: Boolean,
        isScaledType: Boolean
    ) : PendantImageProvider(context, needLoadImmediately, isScaledType) {

        override fun createView(container: ViewGroup, pendantItem: PendantItem): ImageView {
            return createImageView(container, pendantItem)
        }

        fun createImageView(container: ViewGroup, pendantItem: PendantItem): ImageView {
            val imageView = super.createView(container, pendantItem)
            // A blank or empty description leaves the view's default content description
            // untouched.
            if (itemDesc.isNotBlank()) {
                imageView.contentDescription = itemDesc
            }
            return imageView
        }
    }

    override fun onPendantSizeChanged(width: Int, height: Int, isScaledType: Boolean) {
        this.isScaledType = isScaledType
        mProvider?.notifySizesChanged(isScaledType)
    }

}
