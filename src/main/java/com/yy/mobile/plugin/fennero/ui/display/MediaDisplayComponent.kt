/*
 * Shows a full-screen popup that displays one image from a URL argument and can offer save and
 * "more" actions. onViewCreated reads the url argument into the url field, loads it with Glide
 * into the PhotoView, makes taps hide the popup, and reads the URL's menu_switches bit mask to
 * show the buttons. Saving runs through JoinChannelEvent.requestWithDialog2, then ImageManager
 * fetches the bytes, a SavePhotoRequest submitted to EditTextCallback writes them, and
 * MediaStoreHelper registers the file. "More" opens an album web page for the URL's uid or the
 * logged-in uid, then dismisses the popup.
 */
package com.yy.mobile.plugin.fennero.ui.display

import com.yy.common.util.AppEnvironment
import com.yy.common.util.AppContextHolder
import camera.CameraTakePhotoApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.file.FileRequestException
import com.yy.mobile.file.data.DialogManager
import com.yy.mobile.file.data.BsUploadResponse
import com.yy.mobile.file.data.CommonAuthUnicastEventArgs
import com.yy.mobile.file.data.AppContext
import com.yy.mobile.file.EditTextCallback
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.policy.dialog.JoinChannelEvent
import com.yy.mobile.ui.widget.photoView.PhotoView
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.media.MediaStoreHelper
import com.yy.peiwan.baseui.BasePopupComponentAdapter
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.mobile.util.NumberUtil
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R as Res
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import java.io.File

class MediaDisplayComponent : BasePopupComponentAdapter(),
    View.OnClickListener {
    companion object {
        const val TAG = "MediaDisplayComponent"
        /**
         * Has the same value as ComponentArgs.URL_KEY, so arguments built with either key are
         * found by onViewCreated.
         */
        const val URL_KEY = "url"

        /**
         * Relative directory given to BsUploadResponse for saved photos, for example
         * "Dreamer/saved" where the separator is "/".
         */
        val PHOTO_DIR = "Dreamer" + File.separator + "saved"
    }

    /**
     * Set once in onViewCreated and null when the argument is missing; the click handlers
     * substitute "".
     */
    private var url: String? = null

    private var photoView: PhotoView? = null

    /**
     * Makes the popup full screen and cancelable, with layout params that match the parent in both
     * directions.
     */
    override fun builder(): BasePopupComponentAdapter.Builder {
        val builder = super.builder()
        builder.width = 0
        builder.height = 2131821344
        builder.isFullScreen = true
        builder.isCancelable = true
        builder.setOutsideTouchable(0)
        builder.setViewParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return builder
    }

    override fun getLayoutId(): Int {
        return Res.layout.channel_media_display_layout
    }

    /**
     * Save and more each have an icon view and a text view that share this handler; listeners are
     * attached only when handleMenuSwitch finds a positive mask.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_save, R.id.tv_save -> {
                // Nothing happens if the component is no longer attached to an activity.
                activity?.let {
                    JoinChannelEvent.requestWithDialog2(
                        it,
                        {
                            savePhoto(url ?: "")
                        },
                        null,
                        null,
                        null
                    )
                }
            }
            R.id.iv_more, R.id.tv_more -> {
                viewMoreGallery(url ?: "")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hideStatus in each Glide callback of loadImage clears this loading state.
        showLoading()
        // url must be assigned before handleMenuSwitch and the click handlers read it.
        url = arguments?.getString(URL_KEY)
        photoView = view.findViewById(R.id.photoView)
        loadImage(url)
        // Both photo taps and view taps hide the popup.
        photoView?.setOnPhotoTapListener { _, _, _ ->
            hide()
        }
        photoView?.setOnViewTapListener { _, _, _ ->
            hide()
        }
        handleMenuSwitch(view, url ?: "")
    }

    /**
     * Treats the menu_switches query value as a bit mask: 0x01 shows the save pair and 0x02 the
     * more pair. For example, 3 shows both, 2 shows only more, and 0 or below hides the whole
     * bottom container.
     */
    private fun handleMenuSwitch(view: View, url: String) {
        val uri = Uri.parse(url)
        // getQueryParameter throws on opaque URIs such as "mailto:x", so only hierarchical URIs
        // are read.
        if (uri.isHierarchical) {
            val switchHex = NumberUtil.safeParseInt(uri.getQueryParameter("menu_switches"))
            if (switchHex > 0) {
                view.findViewById<View>(R.id.bottom_container).visibility = View.VISIBLE
                // Infix "and" binds tighter than ">", so this tests (switchHex and 0x01) > 0; for
                // a mask of 3, 3 and 1 is 1, so save is shown.
                if (switchHex and 0x01 > 0) {
                    view.findViewById<View>(R.id.iv_save).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.tv_save).visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.iv_save).visibility = View.GONE
                    view.findViewById<View>(R.id.tv_save).visibility = View.GONE
                }
                if (switchHex and 0x02 > 0) {
                    view.findViewById<View>(R.id.iv_more).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.tv_more).visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.iv_more).visibility = View.GONE
                    view.findViewById<View>(R.id.tv_more).visibility = View.GONE
                }

                // Listeners are set on all four views even when some are GONE, since a GONE view
                // receives no clicks.
                view.findViewById<View>(R.id.iv_save).setOnClickListener(this)
                view.findViewById<View>(R.id.tv_save).setOnClickListener(this)
                view.findViewById<View>(R.id.iv_more).setOnClickListener(this)
                view.findViewById<View>(R.id.tv_more).setOnClickListener(this)
                // Returning here skips the line below, which hides the container.
                return
            }
        }
        view.findViewById<View>(R.id.bottom_container).visibility = View.GONE
    }

    fun loadImage(url: String?) {
        // Nothing loads when the activity is invalid or the url is null or empty.
        if (!checkActivityValid() || url.isNullOrEmpty()) {
            return
        }

        val requestOptions = RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888)
        this.let {
            Glide.with(it)
                .load(url)
                .apply(requestOptions)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        hideStatus()
                        photoView?.setImageDrawable(resource)
                        // A GIF only animates once it is started; static drawables are shown as
                        // they are.
                        if (resource is GifDrawable) {
                            resource.start()
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        Logger.i(TAG, "load error")
                        hideStatus()
                    }

                    // A cleared request also ends the loading state and logs the same message as a
                    // failure.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        Logger.i(TAG, "load error")
                        hideStatus()
                    }
                })
        }
    }

    /**
     * 保存图片
     * @param photoUrl  图片地址
     */
    private fun savePhoto(photoUrl: String) {
        // The extension is picked by checking for GIF first, then JPG, and defaults to ".png".
        val ext = when {
            ImageManager.isGif(photoUrl) -> ".gif"
            ImageManager.isJpg(photoUrl) -> ".jpg"
            else -> ".png"
        }
        // The name is the current epoch milliseconds plus the extension, for example
        // "1234567890123.jpg".
        val fileName = "${System.currentTimeMillis()}$ext"
        // The bytes are delivered on the main thread, and the subscription is handed to
        // addDisposable.
        val disposable = ImageManager.getInstance().getImageBytes(photoUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // BsUploadResponse is passed as the CommonAuthUnicastEventArgs config, carrying
                // PHOTO_DIR and the file name.
                processFileData(fileName, BsUploadResponse(PHOTO_DIR, fileName), it)
            }, {
                Logger.e(TAG, "savePhoto error ${it}")
                ToastUtil.showToast("保存失败，重新启动APP再尝试")
            })
        addDisposable(disposable)
    }

    /**
     * 写入文件并保存至媒体库
     * @param fileName 文件名
     * @param fileData 文件
     */
    private fun processFileData(
        fileName: String,
        config: CommonAuthUnicastEventArgs,
        fileData: ByteArray
    ) {
        // Only FileRequestException is caught here; failures reported later reach the error
        // listener instead.
        try {
            SavePhotoRequest(
                context,
                config
            ).apply {
                // The bytes must be set before submission, because getCustomData returns them.
                setFileData(fileData)
                setSuccessListener {
                    // The success callback supplies the written file, which is then registered in
                    // the gallery.
                    saveToGallery(fileName = fileName, destFile = it)
                }
                setErrorListener {
                    ToastUtil.showToast("保存失败，重新启动APP再尝试")
                    Logger.e(TAG, "save pic error:${it.message}")
                }
                EditTextCallback.getInstance()
                    .submitFileRequest(this)
            }
        } catch (e: FileRequestException) {
            Logger.e(TAG, "Save photo error.", e)
            ToastUtil.showToast("保存失败，重新启动APP再尝试")
        }
    }

    /**
     * 保存到相册
     * @param fileName 文件名
     */
    private fun saveToGallery(fileName: String, destFile: AppContext) {
        Logger.i(TAG, "toProcessFileData destFile=" + destFile.file.absolutePath)
        // Uses the application context from AppContextHolder; the success toast below is shown
        // whatever this call returns.
        MediaStoreHelper
            .saveVideoPictures(
                AppContextHolder.getInstance().context,
                destFile.file.absolutePath,
                fileName,
                null
            )
        ToastUtil.showToast("图片已保存至系统相册")
    }

    private fun viewMoreGallery(url: String) {
        var uid = NumberUtil.safeParseLong(Uri.parse(url).getQueryParameter("uid"))
        // A uid of 0 falls back to the logged-in user's uid.
        if (uid == 0L) {
            Logger.e(TAG, "viewMoreGallery uid not recognised")
            uid = LoginHelper.getLoginUid()
        }
        // If no CameraTakePhotoApi is registered, no page opens, but the popup is still dismissed.
        DartsApi.getDartsNullable(CameraTakePhotoApi::class.java)
            ?.toJSSupportedWebView(this.context, AppEnvironment.RankUrls.getUserAlbumUrl(uid))
        dismissAllowingStateLoss()
    }

    /**
     * Carries the photo bytes in the inherited mData field and hands them back through
     * getCustomData.
     */
    class SavePhotoRequest(context: Context?, param: CommonAuthUnicastEventArgs?) :
        DialogManager(context, param) {

        fun setFileData(fileData: ByteArray) {
            mData = fileData
        }

        /**
         * Widened to public and returns exactly the array set by setFileData.
         */
        public override fun getCustomData(): ByteArray {
            return mData
        }
    }
}
