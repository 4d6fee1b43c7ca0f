// Stand-in for the host's image loader helpers (com.yy.mobile.imageloader, imported as
// CommonAuthUnicastEventArgs): loads a picture or an avatar (cropped round) into an ImageView with
// Glide.
package com.yy.mobile.imageloader

import android.widget.ImageView
import com.bumptech.glide.Glide

object CommonAuthUnicastEventArgs {

    @JvmStatic
    fun load(view: ImageView?, url: String?) {
        if (view == null || url.isNullOrEmpty()) return
        Glide.with(view).load(url).into(view)
    }

    @JvmStatic
    fun loadAvatar(view: ImageView?, url: String?) {
        if (view == null || url.isNullOrEmpty()) return
        Glide.with(view).load(url).circleCrop().into(view)
    }
}
