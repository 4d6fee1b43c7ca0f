package com.yy.mobile.plugin.fennero.ui.utils

import android.content.res.Resources
import java.io.InputStream

/** The stream of a raw resource (an SVGA file shipped in res/raw). */
fun openRawResource(resources: Resources, resId: Int): InputStream = resources.openRawResource(resId)
