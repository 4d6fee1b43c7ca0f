// Stand-in for the host app's picture picker button (com.yy.peiwan.widget.ImagePhotoPreview): a tap opens the
// system picture picker; the picture chosen is shown and its path kept.
package com.yy.peiwan.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ImagePhotoPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var activity: Activity? = null
    private var imagePath: String? = null

    init {
        setOnClickListener {
            activity?.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)
        }
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    /** Shows the picture at the path and keeps it. */
    fun setImagePath(path: String?) {
        imagePath = path
        if (path != null) setImageURI(android.net.Uri.parse(path))
    }

    fun getImagePath(): String? = imagePath

    companion object {
        const val REQUEST_PICK = 0x1201
    }
}
