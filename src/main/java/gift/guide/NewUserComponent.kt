/*
 * Steps a new user once through four guide images over the gift panel. It uses the same flow as
 * LoveRoomUserComponent but its own images and MMKV key, so each guide is tracked apart. The
 * attach methods must run before showNewUserGuide, which uses the stored root view, wrapper and
 * context. Taps advance through switchGuideImage; onDestroy, reached from the last tap, the close
 * button or the outer layout, hides the wrapper and zeroes the index.
 */
package gift.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.tencent.mmkv.MMKV
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

/**
 * 新用户引导
 */
class NewUserComponent {

    companion object {
        private const val TAG = "NewUserComponent"
        /**
         * Marker written by showNewUserGuide; while it reads true, the guide is skipped.
         */
        private const val SHOW_GUIDE_KEY = "new_user_has_show_guide"
    }

    private var context: Context? = null
    private var rootView: View? = null
    private var guideWrapper: View? = null
    private var showCondition: (() -> Boolean)? = null

    /**
     * Shared by switchGuideImage, which reads and raises it, and onDestroy, which zeroes it.
     */
    private var guideImageIndex: Int = 0

    private fun addGuideImage(view: View, index: Int) {
        LogInjectManager.info("Inject_" + TAG, arrayOf("addGuideImage", view, index))
        // Index 0 brings image 2 because image 1 is already on screen from showNewUserGuide.
        val resId = when (index) {
            0 -> R.string.gift_new_user_guide_image2
            1 -> R.string.gift_new_user_guide_image3
            2 -> R.string.gift_new_user_guide_image4
            else -> R.string.gift_new_user_guide_image1
        }

        // Built with the tapped view's context and stacked full size above the earlier images, so
        // the next tap lands on the newest one.
        ImageView(view.context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            this@NewUserComponent.rootView?.findViewById<FrameLayout>(R.id.fl_new_user_guide_image_container)?.addView(
                this,
                FrameLayout.LayoutParams(-1, -1)
            )
            setOnClickListener {
                LogInjectManager.info(
                    "Inject_" + TAG,
                    arrayOf("addGuideImage\$lambda-6\$lambda-5", this@NewUserComponent, it)
                )
                switchGuideImage(it)
            }
            // Inside apply, context is the ImageView's non-null one; DATA caching lets this load
            // reuse the bytes fetched by preloadGuideImage.
            Glide.with(context)
                .load(context.getString(resId))
                .transition(DrawableTransitionOptions.withCrossFade(0))
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(this)
        }
    }

    private fun switchGuideImage(view: View) {
        LogInjectManager.info("Inject_" + TAG, arrayOf("switchGuideImage", view))
        Logger.i(TAG, "switchGuideImage count:$guideImageIndex")
        // Example: at index 2 a tap adds image 4 and makes the index 3; the next tap then closes
        // the guide instead of adding a view.
        if (guideImageIndex >= 3) {
            onDestroy()
        } else {
            addGuideImage(view, guideImageIndex)
            guideImageIndex++
        }
    }

    fun attachContainer(wrapper: View?) {
        LogInjectManager.info("Inject_" + TAG, arrayOf("attachContainer", wrapper))
        this.guideWrapper = wrapper
    }

    fun attachContext(context: Context?) {
        LogInjectManager.info("Inject_" + TAG, arrayOf("attachContext", context))
        this.context = context
    }

    fun attachShowCondition(show: (() -> Boolean)?) {
        LogInjectManager.info("Inject_" + TAG, arrayOf("attachFunctionShow", show))
        this.showCondition = show
    }

    fun attachRootView(rootView: View?) {
        LogInjectManager.info("Inject_" + TAG, arrayOf("attachRootView", rootView))
        this.rootView = rootView
    }

    fun isShow(): Boolean {
        LogInjectManager.info("Inject_" + TAG, arrayOf("isShow"))
        val isShow = guideWrapper?.visibility == View.VISIBLE
        Logger.i(TAG, "mGiftNewUserGuideWrapper isShow:$isShow")
        return isShow
    }

    fun onDestroy() {
        LogInjectManager.info("Inject_" + TAG, arrayOf("onDestroy"))
        // The index returns to 0 so a new run restarts the sequence; the wrapper is hidden, not
        // removed.
        guideWrapper?.visibility = View.INVISIBLE
        guideImageIndex = 0
    }

    fun preloadGuideImage() {
        LogInjectManager.info("Inject_" + TAG, arrayOf("preloadGuideImage"))
        // Fetches images 2 to 4 into the disk cache ahead of the taps; skipped entirely if no
        // context was attached.
        context?.let {
            val option = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
            Glide.with(it)
                .load(it.getString(R.string.gift_new_user_guide_image2))
                .apply(option)
                .preload()
            Glide.with(it)
                .load(it.getString(R.string.gift_new_user_guide_image3))
                .apply(option)
                .preload()
            Glide.with(it)
                .load(it.getString(R.string.gift_new_user_guide_image4))
                .apply(option)
                .preload()
        }
    }

    fun showNewUserGuide(height:Int){
        LogInjectManager.info("Inject_" + TAG, arrayOf("showNewUserGuide", height))
        val hasShowGuide =
            MMKV.defaultMMKV().getBoolean(SHOW_GUIDE_KEY, false)
        // Skips everything when the guide was already shown on this MMKV store.
        if (hasShowGuide) {
            return
        }
        Logger.i(TAG, "showNewUserGuide")
        rootView?.findViewById<ViewGroup>(R.id.gift_new_user_guide_container)?.run {
            // Height is set on the existing params and assigned back so the view picks up the
            // change.
            layoutParams = layoutParams?.apply {
                this.height = height
            }
        }
        rootView?.findViewById<ImageView>(R.id.new_user_guide_image)?.run {
            setOnClickListener {
                LogInjectManager.info(
                    "Inject_" + TAG,
                    arrayOf("showNewUserGuide\$lambda-1\$lambda-0", this@NewUserComponent, it)
                )
                switchGuideImage(it)
            }
            Glide.with(context)
                .load(context.getString(R.string.gift_new_user_guide_image1))
                .transition(DrawableTransitionOptions.withCrossFade(0))
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(this)
        }
        // The close button and the outer layout end the guide early through onDestroy.
        rootView?.findViewById<ImageView>(R.id.new_user_close_button)?.setOnClickListener {
            LogInjectManager.info("Inject_" + TAG, arrayOf("showNewUserGuide\$lambda-2", this, it))
            onDestroy()
        }
        rootView?.findViewById<ViewGroup>(R.id.gift_new_user_guide_layout)?.setOnClickListener {
            LogInjectManager.info("Inject_" + TAG, arrayOf("showNewUserGuide\$lambda-3", this, it))
            onDestroy()
        }
        // Shown before the preload starts, so images 2 to 4 load while the user views image 1.
        guideWrapper?.visibility = View.VISIBLE
        preloadGuideImage()
        // Saved at show time, so closing early still prevents a second showing.
        MMKV.defaultMMKV().putBoolean(SHOW_GUIDE_KEY, true)
    }
}
