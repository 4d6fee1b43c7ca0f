// Stand-in for the host app's top-level helpers (com.yy.peiwan.util): colour parsing and colour resources,
// number parsing, showing fragments from a context, and dialog window styles.
@file:JvmName("PeiwanExtensions")

package com.yy.peiwan.util

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun parseColor(color: String?): Int = ColorUtil.parseColor(color)

@JvmName("parseColorOf")
fun String?.parseColor(): Int = ColorUtil.parseColor(this)

fun parseColorSafe(color: String?): Int = ColorUtil.parseColor(color)

fun String?.toColorInt(): Int = ColorUtil.parseColor(this)

/** "#RRGGBB" (or "RRGGBB") as an opaque colour. */
fun String?.toColorRgbInt(): Int = ColorUtil.parseColor(this) or (0xFF shl 24)

fun getColor(colorRes: Int): Int = ColorUtil.getColor(colorRes)

@JvmName("getColorOf")
fun Int.getColor(): Int = ColorUtil.getColor(this)

fun getColorById(colorRes: Int): Int = ColorUtil.getColor(colorRes)

fun Int.resColor(): Int = ColorUtil.getColor(this)

fun String?.parseInt(): Int = PlayTypeUtils.parseInt(this)

fun Context.showFragment(fm: FragmentManager?, cls: Class<*>, tag: String): Fragment? =
    FragmentUtils2.showFragment(this, fm, null, cls, tag)

fun Context.showFragmentWithArgs(fm: FragmentManager?, args: Bundle?, cls: Class<*>, tag: String): Fragment? =
    FragmentUtils2.showFragment(this, fm, args, cls, tag)

/** Lets the dialog draw under a transparent status bar. */
fun Window.applyWindowStyle() {
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    statusBarColor = Color.TRANSPARENT
}

fun Window.applyWindowFlag() = applyWindowStyle()
