/*
 * Feeds a two-page pager: position 0 builds a new RechargeYbFragment and any other position builds
 * a new RechargeAmethystFragment. Page titles come from the RechargeFragmentTab2 entry whose index
 * equals the position.
 */
package com.yy.mobile.plugin.fennero.ui.money.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.money.RechargeFragmentTab2
import com.yy.mobile.plugin.fennero.ui.money.rechargefragment.RechargeAmethystFragment
import com.yy.mobile.plugin.fennero.ui.money.rechargefragment.RechargeYbFragment
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter

class PayWayAdapter(fm: FragmentManager) : FixedFragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        LogInjectManager.info("Inject_PayWayAdapter", "getCount")
        // The count is fixed at two, matching the two branches of getItem.
        return 2
    }

    override fun getItem(position: Int): Fragment {
        LogInjectManager.info("Inject_PayWayAdapter", "getItem", position)
        return if (position == 0) RechargeYbFragment() else RechargeAmethystFragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        LogInjectManager.info("Inject_PayWayAdapter", "getPageTitle", position)
        return getTabByPosition(position).title
    }

    /**
     * Scans every RechargeFragmentTab2 value for a matching index; a position with no match falls
     * back to TAB_YB and its title.
     */
    private fun getTabByPosition(position: Int): RechargeFragmentTab2 {
        LogInjectManager.info("Inject_PayWayAdapter", "getTabByPosition", position)
        for (item in RechargeFragmentTab2.values()) {
            if (item.index == position) {
                return item
            }
        }
        return RechargeFragmentTab2.TAB_YB
    }
}
