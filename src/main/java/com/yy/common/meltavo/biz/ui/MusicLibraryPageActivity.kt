/*
 * Shows a paged music library for the current channel, with a sliding tab bar, a player control
 * bar and buttons to add or manage local music. The channel's password state, read through
 * isRoomLocked, sets the page count (two or three), the tab titles and the tab bar's width and
 * margins. Bus events are bound through MusicLibraryPageEventProxy in onEventBind. They keep the
 * control bar in step with play mode, play state and deleted songs, and rebuild the pages when the
 * lock changes. mIsMyMusicPageShow carries the selected-page margin mode from the page listener to
 * the lock handler.
 */
package com.yy.common.meltavo.biz.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import launcher.EditTextCallback
import app.meltavo.callback.MeltaVoController
import app.meltavo.holder.DeletedMusicHolder
import app.channel.admin.ChannelPassWordStateChangeArgs
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.bubbleview.BubbleLinearLayout
import com.yy.android.bubbleview.BubblePopupWindow
import com.yy.android.bubbleview.BubbleStyle
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.biz.ui.fragment.HotMusicListFragment
import com.yy.common.meltavo.biz.ui.fragment.MyMusicListFragment
import com.yy.common.meltavo.biz.ui.widget.MusicPlayerControlBar
import com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent
import com.yy.core.wellato.HeartStatistics
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseActivity
import com.yy.peiwan.util.KtExtentionsUtil.dp
import java.util.HashMap

class MusicLibraryPageActivity : BaseActivity() {
    private var mMeltaVoController: MeltaVoController? = null

    private var mPlayerControlBar: MusicPlayerControlBar? = null

    private var mSlidingTabLayout: SlidingTabLayout? = null
    private var mViewPager: ViewPager? = null

    private var mBackButton: View? = null
    private var mAddLocalMusicButton: View? = null
    private var mLocalMusicManagerButton: View? = null

    /**
     * Created once on the first onEventBind and kept after unbinding, so later bind cycles reuse
     * the same proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Last value given to updateTabLayoutMargins; the lock handler reapplies it so the end margin
     * still matches the selected page after the margins are recomputed.
     */
    private var mIsMyMusicPageShow = true

    override fun isChannelActivity(): Boolean {
        return true
    }

    @BusEvent(scheduler = 2)
    fun onHotMusicPlayModeChangeEvent(args: HotMusicPlayModeChangeEvent) {
        mPlayerControlBar?.updateMusicPlayMode(args.mode)
    }

    @BusEvent(scheduler = 2)
    fun onHotMusicPlayStateChangeEvent(args: HotMusicPlayStateChangeEvent) {
        mPlayerControlBar?.updatePlayMusicInfo(args.hotMusicInfo)
        // A null hotMusicInfo means nothing is playing: the bar is given null info and hidden, and
        // it is shown again once a non-null track arrives.
        setPlayerBarVisible(args.hotMusicInfo != null)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    private fun setPlayerBarVisible(hasMusicPlaying: Boolean) {
        mPlayerControlBar?.visibility = if (hasMusicPlaying) View.VISIBLE else View.GONE
    }

    /**
     * 删除音乐通知
     */
    @BusEvent(scheduler = 2)
    fun onLocalMusicDeletedEvent(args: DeletedMusicHolder) {
        mPlayerControlBar?.run {
            args.deletedList.forEach {
                // The return leaves the whole handler at the first deleted song that is playing.
                // For example, with [A, B] deleted and B playing, the bar is hidden after B is
                // checked. If no entry matches, the bar is left as it was.
                if (isPlaySameMusic(it)) {
                    setPlayerBarVisible(false)
                    updatePlayMusicInfo(null)
                    return
                }
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onRoomLockStatusChangeEvent(args: ChannelPassWordStateChangeArgs) {
        Logger.i(TAG, "onRoomLockStatusChangeEvent")
        // The width is set first, and the adapter's locked flag is copied before
        // notifyDataSetChanged so that getCount and getPageTitle already answer for the new state
        // when the pager queries them.
        updateTabLayoutWidth()
        (mViewPager?.adapter as? MusicLibViewPager)?.locked = isRoomLocked
        mViewPager?.adapter?.notifyDataSetChanged()
        // Rebuilds the tabs from the adapter's new count and titles; this must come after the
        // adapter is notified.
        mSlidingTabLayout?.notifyDataSetChanged()
        // The start and end margin values depend on the lock, so they are recomputed here using
        // the stored page flag.
        updateTabLayoutMargins(mIsMyMusicPageShow)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before any findViewById below.
        setContentView(R.layout.homeapi_activity_hot_music_list_page)
        mMeltaVoController = ServiceLocator.get(MeltaVoController::class.java)
        mSlidingTabLayout = findViewById(R.id.homeapi_top_title_sliding_tab)
        updateTabLayoutWidth()
        // Page 0 (my music) is shown first, so the margins start in my-music mode with no end
        // margin.
        updateTabLayoutMargins(true)
        mViewPager = findViewById(R.id.homeapi_music_lib_vp)
        // There are at most three pages, so a limit of 10 keeps every page fragment alive instead
        // of recreating it on swipe.
        mViewPager?.offscreenPageLimit = 10
        mViewPager?.adapter = MusicLibViewPager(supportFragmentManager)
        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Position 0 is my music whether or not the room is locked, so only position 0
                // counts as the my-music page.
                val isMyMusicPageShow = position == 0
                mLocalMusicManagerButton?.visibility = if (isMyMusicPageShow) View.VISIBLE else View.GONE
                if (isMyMusicPageShow) {
                    updateTabLayoutMargins(true)
                } else {
                    updateTabLayoutMargins(false)
                }
            }
        })

        // Called after the adapter is set so the tab layout can read its titles.
        mSlidingTabLayout?.setViewPager(mViewPager)
        mBackButton = findViewById(R.id.homeapi_iv_back_button)
        mBackButton?.setOnClickListener { v: View? -> finish() }
        mAddLocalMusicButton = findViewById(R.id.homeapi_iv_add_local_music_button)
        mAddLocalMusicButton?.setOnClickListener { v: View? -> showAddMusicPopup() }
        mLocalMusicManagerButton = findViewById(R.id.homeapi_iv_local_music_manager_button)
        mLocalMusicManagerButton?.setOnClickListener { v -> openLocalMusicManager() }
        mPlayerControlBar = findViewById(R.id.homeapi_music_player_control_bar)
        mPlayerControlBar?.setBarStyle(1)
        // Sets the bar from whatever is already playing, so it is correct before any play-state
        // event arrives.
        val currentPlayMusic: MusicInfo? = ServiceLocator.get(MeltaVoController::class.java)?.getCurrentPlayMusic()
        mPlayerControlBar?.updatePlayMusicInfo(currentPlayMusic)
        setPlayerBarVisible(currentPlayMusic != null)
    }

    /**
     * Reports a statistic with the product id, then shows a dialog containing UPLOAD_URL whose OK
     * button copies that URL to the clipboard.
     */
    private fun showUploadDialog() {
        val map: MutableMap<String, String> = HashMap()
        map["prod_id"] = HeartStatistics.instance().prodId.toString()
        ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic("10718", "0003", map)
        // The statistic is sent even when the activity is no longer valid and the dialog is
        // skipped.
        if (checkActivityValid()) {
            dialogManager.showOkDialog(getString(R.string.homeapi_upload_music_dialog_content), UPLOAD_URL, true,
                    getString(R.string.homeapi_upload_music_dialog_confirm),
                    object : DialogCallbacks.OkCallback {
                        override fun onOk() {
                            copyToClipboard(UPLOAD_URL)
                        }
                    })
        }
    }

    private fun copyToClipboard(relatedUrl: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Only the URL is the clip's content; "Label" is the clip description label.
        val clip = ClipData.newPlainText("Label", relatedUrl)
        clipboard.setPrimaryClip(clip)
    }

    private fun showAddMusicPopup() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_homeapi_add_music_popwindow, null)
        val llLayout = contentView.findViewById<BubbleLinearLayout>(R.id.homeapi_bubble_linear_layout)
        // Each tap on the add button builds a new popup, and each of its two items dismisses it
        // after acting.
        val bubblePopupWindow = BubblePopupWindow(contentView, llLayout)
        contentView.findViewById<View>(R.id.ll_homeapi_upload_guide).setOnClickListener { v: View? ->
            showUploadDialog()
            bubblePopupWindow.dismiss()
        }
        contentView.findViewById<View>(R.id.ll_homeapi_add_local_music).setOnClickListener { v: View? ->
            openLocalMusicList()
            bubblePopupWindow.dismiss()
        }
        // Anchored to the add button with the arrow pointing up at it.
        bubblePopupWindow.show(mAddLocalMusicButton, BubbleStyle.ArrowDirection.Up)
    }

    /**
     * Reports a statistic with the product id, then opens LocalMusicListPageActivity.
     */
    private fun openLocalMusicList() {
        val map: MutableMap<String, String> = HashMap()
        map["prod_id"] = HeartStatistics.instance().prodId.toString()
        ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic("10718", "0004", map)
        val intent = Intent()
            intent.setClass(context, LocalMusicListPageActivity::class.java)
            startActivity(intent)

    }

    private fun openLocalMusicManager() {
        val intent = Intent()
            intent.setClass(context, LocalMusicManagerPageActivity::class.java)
            EditTextCallback.start(this,intent)

    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = MusicLibraryPageEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Only unbinds; the binder is kept for the next onEventBind.
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    /**
     * Locked, the pages are my music and the "大家在听" list, from newInstance(0). Unlocked, a third
     * page sits between them: the hot list, from newInstance(1).
     */
    class MusicLibViewPager(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        // The lock state the page was last told of: the room core changes it on a worker thread
        // before the page hears of it, and the pager must keep its count until it is notified.
        var locked = isRoomLocked

        /**
         * For example, position 1 gives the hot title only when unlocked; locked, it gives the
         * "大家在听" title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                "我的音乐"
            } else if (position == 1 && !locked) {
                "热门音乐"
            } else {
                "大家在听"
            }
        }

        override fun getCount(): Int = if (locked) 2 else 3

        /**
         * Gives each kind of page one fixed id in both states: my music 0, hot 1, the "大家在听" list
         * 2. Locked position 1 maps to 2, so FragmentPagerAdapter looks up the existing "大家在听"
         * fragment by that id instead of reusing the hot one.
         */
        override fun getItemId(position: Int): Long = if (position == 1 && locked) 2L else position.toLong()

        /**
         * POSITION_NONE makes the pager drop and re-instantiate every page on
         * notifyDataSetChanged, which is needed because the pages shift when the hot page is added
         * or removed.
         */
        override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> MyMusicListFragment.newInstance()
                1 -> {
                    if (locked) {
                        HotMusicListFragment.newInstance(0)
                    } else {
                        HotMusicListFragment.newInstance(1)
                    }
                }
                else -> HotMusicListFragment.newInstance(0)
            }
        }
    }


    /**
     * Locked, the two tabs wrap their content; unlocked, the bar stretches between its
     * constraints. The params are reassigned so the change is laid out.
     */
    private fun updateTabLayoutWidth() {
        mSlidingTabLayout?.apply {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = if (isRoomLocked) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }
            this.layoutParams = layoutParams
        }
    }

    /**
     * Example: unlocked with a non-my-music page selected gives 24dp on both sides, while my music
     * gives 24dp start and 0 end. Locked uses 34dp in place of 24dp.
     */
    private fun updateTabLayoutMargins(isMyMusicPageShow: Boolean) {
        mIsMyMusicPageShow = isMyMusicPageShow
        mSlidingTabLayout?.apply {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            val roomLocked = isRoomLocked
            layoutParams.marginStart = (if (roomLocked) 34.dp else 24.dp).toInt()
            layoutParams.marginEnd = (if (isMyMusicPageShow) {
                0.dp
            } else {
                if (roomLocked) 34.dp else 24.dp
            }).toInt()
            this.layoutParams = layoutParams
        }
    }

    companion object {
        const val TAG = "HotMusicListPageActivity"

        /**
         * Shown as the upload dialog's text and copied to the clipboard when the user confirms.
         */
        const val UPLOAD_URL = "https://music-upload.example/roommusic/"

        /** Whether the current channel is password protected. */
        @JvmStatic
        val isRoomLocked: Boolean
            get() {
                // This is read fresh on every access, so the page layout follows the current
                // channel. It is false when no MeltaVoController is registered.
                var behindPwd = false
                val meltaVoController = DartsApi.getDartsNullable(MeltaVoController::class.java)
                if (meltaVoController != null) {
                    behindPwd = meltaVoController.currentChannelHasPassWord()
                }
                return behindPwd
            }
    }
}
