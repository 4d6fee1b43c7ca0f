/*
 * Abstract base that passes either FragmentManager constructor, with or without a behavior flag,
 * straight to FixedFragmentStatePagerAdapter.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector

import androidx.fragment.app.FragmentManager

import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter

abstract class FixedFragmentStatePagerAdapterCompact : FixedFragmentStatePagerAdapter {
    constructor(fm: FragmentManager) : super(fm)
    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)
}
