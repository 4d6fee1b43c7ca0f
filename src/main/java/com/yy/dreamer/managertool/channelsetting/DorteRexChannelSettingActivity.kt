/*
 * Shows a two-page channel settings screen: a ViewPager with a fixed fragment-state adapter, and a
 * SlidingTabLayout above it whose selected title is bold and whose other title is normal. After
 * setup, the pager moves to the second page once it has been laid out. Two bus events, leaving the
 * channel and a sub-channel change, both close the screen. These events arrive only while the
 * event proxy is bound in onEventBind, and they stop after onEventUnBind.
 */
package com.yy.dreamer.managertool.channelsetting

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseCompatActivity
import channel.LeaveChannelEvent
import channel.SubChannelChangeEvent

class DorteRexChannelSettingActivity : BaseCompatActivity(){

    /**
     * Created on the first bind and reused afterwards, so repeated bind and unbind cycles share
     * one proxy.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "DorteRexChannelSettingActivity"
        /**
         * Index 1 is the second page of the adapter below, which is the basic information
         * fragment.
         */
        private fun selectSecondPage(pager: ViewPager?) {
            pager?.run {
                currentItem = 1
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.i(TAG, "leaveCurrentChannel")
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dorterex_channel_setting)
        // Page 0 is the channel manager fragment, and any other position gets the basic
        // information fragment, so getCount of 2 must stay in step with getItem.
        val adapter = object : FixedFragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return 2
            }

            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    ChannelManagerFragment()
                } else {
                    BasicInformationFragment()
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                // The titles follow the same 0/else split as getItem.
                return if (position == 0) "频道管理" else "基础信息"
            }
        }
        val pager = findViewById<ViewPager>(R.id.channelsetting_viewpager)
        val layout = findViewById<SlidingTabLayout>(R.id.channelsetting_tablayout)
        pager?.run {
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Sets every title except the selected one to normal and then makes the
                    // selected one bold; the loop bound 2 matches getCount.
                    for (i in 0 until 2) {
                        val textView: TextView? = layout?.getTitleView(i)
                        if (textView != null) {
                            if (i != position) {
                                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            }
                        }
                    }
                    val textView: TextView? = layout?.getTitleView(position)
                    textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            })
        }
        pager?.run {
            this.adapter = adapter
            // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
            // fragment.
            offscreenPageLimit = 2
        }
        // The tab layout builds its titles from the pager's adapter, so the adapter is set before
        // this call.
        layout?.setViewPager(pager)
        // Switch to the second tab once the pager has been laid out
        pager?.post {
            selectSecondPage(pager)
        }
    }

    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBeforeEvent(args: SubChannelChangeEvent) {
        Logger.d(TAG, "DreamerChangeSubChannelBeforeEvent")
        finish()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = DorteRexChannelSettingEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The proxy is kept here, so the next onEventBind binds the same instance again.
        eventBinder?.unBindEvent()
    }

}
