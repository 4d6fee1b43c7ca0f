/*
 * Android screen for viewing and editing a room's logo, name, game type and notice. On creation it
 * first asks ChannelInfoProvider whether the logged-in user is a manager or above. It then builds
 * four rows into a container, giving them click handlers only when that check passed. Next it
 * reads the room's top and sub ids from RoomController and loads the room info. Managers get
 * server edit data with pending-audit flags; other users get the cached room detail. Each edit
 * ends in saveRoomInfo or a refresh callback, and a successful save reloads the room info so the
 * rows show the server's state.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit

import camera.CameraTakePhotoApi
import app.room.event.GameInfoHolder
import user.ChannelInfoProvider
import app.channel.room.RoomController
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.common.ui.widget.NavigatorBar
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.baseroom.bean.GalraTraEditDataResponse
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.dreamerhome.me.EditTextDialogFragment
import com.yy.mobile.plugin.dreamerhome.me.NoticeChangeListener
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.ImageCacheUtils
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseCompatActivity
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import preference.PreferenceHelper
import statistic.StatisticReporter
import upload.Bs2UploadService

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import io.reactivex.android.schedulers.AndroidSchedulers

class GalraTraEditActivity : BaseCompatActivity() {
    companion object {
        private const val TAG = "GalraTraEditActivity"

        /**
         * Tag given to the name dialog and checked again in editNameListener, so only text coming
         * from that dialog is validated and saved.
         */
        private const val KEY_ACTION_NAME = "key_action_name"

        /**
         * Preference key recording that the first-time camera tip has been shown; once true, the
         * camera opens without the tip.
         */
        const val KEY_HAS_SHOW_TAKE_PHOTO_TIPS = "key_has_show_take_photo_tips"
        /**
         * These keys become the single key of the map sent by saveRoomInfo, and the success branch
         * also uses them to pick which report event to send.
         */
        const val KEY_MODIFY_LOGO = "logo"
        const val KEY_MODIFY_NAME = "name"
        const val KEY_MODIFY_NOTICE = "notice"
        const val KEY_MODIFY_GAME_ID = "gameId"
    }

    private var avatarItem: View? = null
    private var avatarImage: ImageView? = null
    private var nameItem: View? = null
    private var nameText: TextView? = null
    private var gameTypeItem: View? = null
    private var gameNameText: TextView? = null
    private var noticeItem: View? = null
    private var noticeText: TextView? = null

    /**
     * Path of the clipped image read from the picker result in onActivityResult; it is uploaded as
     * the new room logo.
     */
    private var portraitPath: String? = null

    private var appBarLayout: AppBarLayout? = null
    /**
     * Auditing markers inside the logo, name and notice rows; only the manager path (updateView
     * with edit data) toggles them.
     */
    private var logoPendingView: View? = null
    private var namePendingView: View? = null
    private var noticePendingView: View? = null

    private var editInfoContainer: ViewGroup? = null


    /**
     * Validation runs in a fixed order, and only the first failing rule shows its toast. First
     * comes an empty or whitespace-only check; the trim drops every char up to and including a
     * space, so "  " hits name_empty. Next the limit of 10 UTF-16 chars, so an 11-char name hits
     * name_length_exceed. Then line breaks are rejected. Only text that passes all three reaches
     * the else branch.
     */
    private val editNameListener = object : NoticeChangeListener {
        override fun onGetText(text: String, tag: String?) {
            Logger.d(TAG, "onGetText: text-> $text ,  tag->$tag")
            when (tag) {
                KEY_ACTION_NAME -> {
                    when {
                        text.isNullOrEmpty() || text.trim { it <= ' ' }.isEmpty() -> {
                            toast(getString(R.string.name_empty)) }
                        text.length > 10 -> {
                            toast(getString(R.string.name_length_exceed))
                        }
                        text.contains("\n") || text.contains("\r\n") -> {
                            toast(getString(R.string.name_no_return))
                        }
                        else -> {
                            // Skips the request when the name equals the text already shown, so
                            // confirming the dialog without changes sends nothing.
                            if (text != nameText?.text) {
                                val validName = EmojiReader.truncate(text, 10)
                                saveRoomInfo(KEY_MODIFY_NAME, validName, true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stays false when no ChannelInfoProvider is registered. It decides whether rows get click
     * handlers and arrows, and which path queryRoomInfo takes.
     */
    private var isRoleUpperOrange = false

    var subSid: Long = 0
    var topSid: Long = 0

    /**
     * Set from the intent extra "key_auto_open_notice"; when true, onCreate opens the notice
     * editor 500 ms after setup.
     */
    private var autoOpenNotice = false

    /**
     * manager users
     */

    private var tabLayout: SlidingTabLayout? = null

    /**
     * Created on the first bind and reused on later binds, so the same proxy is bound and unbound.
     */
    private var eventBinder: EventBinder? = null


    /**
     * Builds a two-page adapter: page 0 is the member list and page 1 is the forbidden-users list,
     * each created with its own index. The page-change listener resets every other tab title to
     * normal weight and makes the selected one bold.
     */
    private fun showManagerListView() {
        mAdapter = object :
            FixedFragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return 2
            }

            override fun getItem(pos: Int): Fragment {
                return if (pos == 0) {
                    RoomEditMemberListFragment.newInstance(pos)
                }else {
                    RoomEditForbidUsersFragment.newInstance(pos)
                }
            }


            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 0) {
                    "管理用户"
                }else {
                    "禁言用户"
                }
            }

        }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager?.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                for (i in 0..1) {
                    val title: TextView? = getTabTitle(i)
                    title?.let {
                        if (i != position) {
                            it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                    }
                }

                val title: TextView? = getTabTitle(position)
                title?.let {
                    it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }
        })
        // Scales tab titles while swiping. Inside [-1, 1] the size is 20 - |7 * position|, so
        // position 0 gives 20, 0.5 gives 16.5 and ±1 gives 13. Outside that range the size is 13,
        // which matches the value at the edges, so the size does not jump.
        viewPager?.setPageTransformer(true) { page, position ->
            val pos = page.tag as Int
            val title: TextView? = getTabTitle(pos)
            title?.let {
                val maxSize = 20f
                val minSize = 13f
                val textSize = if (position >= -1f && position <= 1f) maxSize - Math.abs(7 * position) else minSize
                it.textSize = textSize
            }
        }
        viewPager?.adapter = mAdapter
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager?.offscreenPageLimit = 2
        tabLayout?.setViewPager(viewPager)
        // The page-selected callback does not fire for the page shown first, so tab 0 is given the
        // selected size, text and bold style by hand here.
        val title: TextView? = getTabTitle(0)
        title?.let {
            Logger.d(TAG, "setDefault Tab text " + viewPager.currentItem)
            it.textSize = 20f
            it.text = mAdapter?.getPageTitle(viewPager.currentItem)
            it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Offers album or camera. The album result comes back with request code 2010 and the camera
     * result with 2011 (through takePicture); onActivityResult accepts only these two codes.
     */
    private fun showTakePhotoWayDialog() {
        //封装数据
        val list = ArrayList<ActionItem>()
        list.add(ActionItem(resources.getString(R.string.chn_album)){
            Logger.d(TAG, "-----click album")
            ServiceLocator.get(CameraTakePhotoApi::class.java)?.let {
                it.takePhoto(this@GalraTraEditActivity, 2010, 2, 4)
            }
        })
        list.add(ActionItem(resources.getString(R.string.chn_take_picture)){
            onClickTakePicture()
        })
        // 取消
        (dialogManager as DialogManager).showActionDialog(resources.getString(R.string.chn_modify_portrait), list, resources.getString(R.string.cancel))
    }

    var mAdapter: FragmentStatePagerAdapter? = null

    /**
     * Request code 2011 marks a camera result in onActivityResult.
     */
    private fun takePicture() {
        Logger.d(TAG, "-----click take picture")
        ServiceLocator.get(CameraTakePhotoApi::class.java)?.let {
            it.takePhoto(this@GalraTraEditActivity, 2011, 1, 4)
        }
    }

    /**
     * Shows a loading view, then uploads the clipped file. Results are handled on the main thread,
     * and onTerminateDetach drops references to the callbacks once the stream ends. On code 0 the
     * loading view stays up, because saveRoomInfo hides it after saving the returned response as
     * the logo. Code 1, a null code or an error hides it and shows the upload-failed toast.
     */
    private fun toUploadBs2(filePath: String, portrait: Int) {
        showLodingView(resources.getString(R.string.room_logo_uploading))
        addDisposable(
            ServiceLocator.get(Bs2UploadService::class.java)?.let {
                it.uploadToBs2Observable(filePath, portrait, 5)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.onTerminateDetach()
                ?.subscribe({
                    Logger.d(TAG, "uploadToBs2Observable accept: $it")
                    when (it?.code) {
                        0 -> {
                            ImageCacheUtils.remove(filePath)
                            saveRoomInfo(KEY_MODIFY_LOGO, it.response, true)

                        }
                        1, null -> {
                            hideLoadingView()
                            ToastUtil.show(resources.getString(R.string.room_logo_upload_failed))

                        }
                    }
                }, {
                    hideLoadingView()
                    ToastUtil.show(resources.getString(R.string.room_logo_upload_failed))
                    Logger.d(TAG, "uploadToBs2Observable error throwable:$it")
                })
            }
        )
    }

    /**
     * Manager path. The game name is written only when gameProps is present, otherwise the
     * previous text stays. Each pending flag shows or hides the matching auditing marker.
     */
    private fun updateView(it: GalraTraEditDataResponse) {
        ImageManager.getInstance().loadImage(it.data.logo,  avatarImage, R.drawable.default_portrait)
        nameText?.text = it.data.name
        if (it.data.gameProps != null) {
            gameNameText?.text = it.data.gameProps.name
        }
        noticeText?.text = it.data.notice

        if (it.data.logoPending) {
            logoPendingView?.visibility = View.VISIBLE
        } else {
            logoPendingView?.visibility = View.GONE
        }
        if (it.data.namePending) {
            namePendingView?.visibility = View.VISIBLE
        } else {
            namePendingView?.visibility = View.GONE
        }
        if (it.data.noticePending) {
            noticePendingView?.visibility = View.VISIBLE
        } else {
            noticePendingView?.visibility = View.GONE
        }

    }

    /**
     * Non-manager path from cached detail. It carries no pending flags, so the auditing markers
     * keep the visibility set by the layout.
     */
    private fun updateView(it: RoomDetailInfo) {
        ImageManager.getInstance().loadImage(it.logo,  avatarImage, R.drawable.default_portrait)
        nameText?.text = it.name
        if (it.gameProps != null) {
            gameNameText?.text = it.gameProps.name
        }
        noticeText?.text = it.notice
    }

    private fun checkRoleUpperOrange() {
        ServiceLocator.get(ChannelInfoProvider::class.java)?.let {
            isRoleUpperOrange = it.loginUserIsManagerAbove()
        }
    }

    /**
     * Inflating with a null parent and then calling addView appends each row in call order. The
     * order of calls in initItems is therefore the order shown on screen.
     */
    private fun createNewItem(container: ViewGroup): View {
        val wrapper = layoutInflater.inflate(R.layout.chn_layout_item_edit_info, null)
        container.addView(wrapper)
        return wrapper
    }

    private fun getTabTitle(pos: Int): TextView? {
        return tabLayout?.getTitleView(pos)
    }

    /**
     * Both ids must be read before queryRoomInfo, because the query and every save send them. If
     * RoomController is not registered they stay 0.
     */
    private fun initData() {

        ServiceLocator.get(RoomController::class.java)?.let {
            topSid = it.getRoomTopSid()
        }
        ServiceLocator.get(RoomController::class.java)?.let {
            subSid = it.getRoomSubSid()
        }
        queryRoomInfo()
    }

    /**
     * The description shows either the image view or the text view, never both. A null listener
     * leaves the row without a click handler, which is how read-only users get inert rows.
     */
    private fun initItemView(item: View,
                             title: String?,
                             isShowImage: Boolean,
                             showArrow: Boolean,
                             showDiv: Boolean,
                             onClickListener: View.OnClickListener?) {

        onClickListener?.let {
            item.setOnClickListener(it)
        }
        title?.let { item.findViewById<TextView>(R.id.tv_title).text = it }

        if (isShowImage) {
            item.findViewById<View>(R.id.iv_desc).visibility =  View.VISIBLE
            item.findViewById<View>(R.id.tv_desc).visibility =  View.GONE
        } else {
            item.findViewById<View>(R.id.iv_desc).visibility =  View.GONE
            item.findViewById<View>(R.id.tv_desc).visibility =  View.VISIBLE
        }
        val arrow = item.findViewById<View>(R.id.iv_arrow)
        if (showArrow) {
            arrow.visibility =  View.VISIBLE
        } else {
            arrow.visibility =  View.GONE
        }
    }

    /**
     * Returns without building anything when the container was not found, which leaves every row
     * and text field null. The arrow check after each initItemView call overrides its showArrow =
     * true, so the arrow appears only for managers.
     */
    private fun initItems() {
        val container = editInfoContainer ?: return

        avatarItem = createNewItem(container)
        avatarItem?.let { item ->
            initItemView(item,
                title = getString(R.string.room_avatar),
                isShowImage = true,
                showArrow = true,
                showDiv = false,
                onClickListener =  if (isRoleUpperOrange) View.OnClickListener { showTakePhotoWayDialog() } else null)
            avatarImage = item.findViewById(R.id.iv_desc)
            logoPendingView = item.findViewById(R.id.tv_auditing)

            val arrow = item.findViewById<ImageView>(R.id.iv_arrow)
            if (isRoleUpperOrange) {
                arrow.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
            }
        }

        nameItem = createNewItem(container)
        nameItem?.let { item ->
            initItemView(item,
                title = getString(R.string.room_name),
                isShowImage = false,
                showArrow = true,
                showDiv = false,
                onClickListener = if (isRoleUpperOrange) View.OnClickListener { onEditName() } else null)
            nameText = item.findViewById(R.id.tv_desc)
            namePendingView = item.findViewById(R.id.tv_auditing)
            val arrow = item.findViewById<ImageView>(R.id.iv_arrow)
            if (isRoleUpperOrange) {
                arrow.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
            }
        }

        // Opens the game picker route and sends a statistic event. The chosen game comes back
        // through onGameSelectedOptionEvent, not through a result here.
        gameTypeItem = createNewItem(container)
        gameTypeItem?.let { item ->
            initItemView(item,
                title = getString(R.string.game_type),
                isShowImage = false,
                showArrow = true,
                showDiv = false,
                onClickListener = if (isRoleUpperOrange) View.OnClickListener {
                    ARouter.getInstance().build("/channel/game/select").navigation(context)
                    ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic("10702", "0008")
                } else null)
            gameNameText = item.findViewById(R.id.tv_desc)
            val arrow = item.findViewById<ImageView>(R.id.iv_arrow)
            if (isRoleUpperOrange) {
                arrow.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
            }
        }

        noticeItem = createNewItem(container)
        noticeItem?.let { item ->
            initItemView(item,
                title = getString(R.string.room_notice),
                isShowImage = false,
                showArrow = true,
                showDiv = false,
                onClickListener = if (isRoleUpperOrange) View.OnClickListener { onEditNotice() } else null)
            noticeText = item.findViewById(R.id.tv_desc)
            noticePendingView = item.findViewById(R.id.tv_auditing)
            val arrow = item.findViewById<ImageView>(R.id.iv_arrow)
            if (isRoleUpperOrange) {
                arrow.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
            }
        }

        // Replaces the app bar behavior with one whose drag callback always refuses, so the app
        // bar cannot be dragged directly by touching it.
        appBarLayout?.let { layout ->
            val p = layout.layoutParams
            val params = p?.let { it as CoordinatorLayout.LayoutParams }
            val behavior = AppBarLayout.Behavior()
            behavior.setDragCallback(object: AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return false
                }
            })
            params?.behavior = behavior
        }
    }

    /**
     * The container, tab layout and app bar must be looked up before initItems, because initItems
     * reads editInfoContainer and appBarLayout.
     */
    private fun initView() {
        // 初始化view
        editInfoContainer = findViewById(R.id.room_ll_edit_info_container)
        tabLayout = findViewById(R.id.tabLayout)
        appBarLayout = findViewById(R.id.appBarLayout)
        //顶部导航条
        val actionBar = findViewById<NavigatorBar>(R.id.room_action_bar)
        // Only the left view finishes the activity; clicks on other parts of the bar are ignored.
        actionBar.setOnTitleClickListener { view ->
            if (actionBar.leftView === view) {
                finish()
            }
        }
        actionBar.setBackground(ContextCompat.getColor(this, R.color.color3cffffff), null)

        initItems()
    }


    /**
     * On the first visit the camera opens only after the user taps OK in the tip dialog. The flag
     * is written as soon as the dialog is shown, so the tip never appears again even if it is
     * dismissed another way.
     */
    private fun onClickTakePicture() {
        if (PreferenceHelper.get().getBoolean(KEY_HAS_SHOW_TAKE_PHOTO_TIPS, false)) {
            takePicture()
        } else {
            dialogManager.showOkAndLabelDialog(getString(R.string.chn_str_first_take_logo_tips), "我知道了", false,
                object: DialogCallbacks.OkCallback {
                    override fun onOk() {
                        takePicture()
                    }
                })
            PreferenceHelper.get().putBoolean(KEY_HAS_SHOW_TAKE_PHOTO_TIPS, true)
        }

    }

    /**
     * The dialog is given the range 0..10, the same as the listener's 10-char limit, and is
     * prefilled with the name now shown. Its result goes to editNameListener through
     * KEY_ACTION_NAME.
     */
    private fun onEditName() {
        val nameChangeDialog = EditTextDialogFragment.create(KEY_ACTION_NAME,
            0..10,
            "请输入房间名称",
            getString(R.string.name_length_exceed),
            nameText?.text.toString(),
            maxLine = 5)

        nameChangeDialog.setListener(editNameListener)
        nameChangeDialog.show(supportFragmentManager, TAG)
    }

    /**
     * The notice is edited elsewhere; the callback reloads the room info so the notice row shows
     * the new text.
     */
    private fun onEditNotice() {
        ServiceLocator.get(ChannelNavigator2::class.java)?.let {
            it.toEditChannelNotice(false, TAG, supportFragmentManager) {
                queryRoomInfo()
            }
        }
    }

    /**
     * For managers this is asynchronous and fills the rows with server edit data on the main
     * thread. For other users it reads cached detail synchronously. A null cache leaves the rows
     * unchanged.
     */
    private fun queryRoomInfo() {
        Logger.d(TAG, "queryRoomInfo start isRoleUpperOrange=$isRoleUpperOrange")
        if (isRoleUpperOrange) {
            addDisposable(
                ServiceLocator.get(RoomController::class.java)?.let {
                    it.queryChannelEditData(topSid, subSid)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            Logger.d(TAG, "queryChannelEditData RoleUpperOrange:$it")
                            updateView(it!!)
                        }, {
                            Logger.e(TAG, "queryChannelEditData RoleUpperOrange error : $it")
                        })
                }
            )

        } else {
            var info: RoomDetailInfo? = null
            info = ServiceLocator.get(RoomController::class.java)?.let {
                it.getCachedRoomDetailInfo()
            }
            Logger.d(TAG, "queryRoomInfo getCachedRoomDetailInfo->" + info)
            info?.let {
                updateView(info)
            }
        }
    }

    /**
     * Sends a one-entry map such as {"name": "Room A"}. The loading view is hidden on every
     * outcome. On success it sends a report event for the logo, name or notice key (the gameId key
     * sends none), shows the server message or save_success, and reloads. On a failed result it
     * shows the server message. A stream error shows a toast only for logo saves.
     */
    private fun saveRoomInfo(key: String, value: Any, needReview: Boolean) {
        val valueMap = mapOf(key to value)
        addDisposable(
            ServiceLocator.get(RoomController::class.java)?.let {
                it.modifyChannelEditData(topSid, subSid, valueMap)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({
                        Logger.d(TAG, "saveRoomInfo result:$it")
                        hideLoadingView()
                        if (it!!.isSuccess) {
                            when(key) {
                                KEY_MODIFY_LOGO -> {
                                    WellatoReporter.reportCustomEvent("10706", "0003", WellatoReporter.buildCommonParams())
                                }
                                KEY_MODIFY_NAME -> {
                                    WellatoReporter.reportCustomEvent("10706", "0002", WellatoReporter.buildCommonParams())
                                }
                                KEY_MODIFY_NOTICE -> {
                                        WellatoReporter.reportCustomEvent("10706", "0004", WellatoReporter.buildCommonParams())
                                }
                            }
                            toast(if (!it.msg.isNullOrEmpty()) it.msg else getString(R.string.save_success))
                            queryRoomInfo()
                        }else {
                            toast(it.msg)
                        }
                    }, {
                        hideLoadingView()
                        if (key == KEY_MODIFY_LOGO) {
                            ToastUtil.show(resources.getString(R.string.room_logo_upload_failed))
                        }
                        Logger.d(TAG, "saveRoomInfo error throwable:$it")
                    })
            }
        )
    }

    /**
     * Cancelled results and results with no data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            Logger.w(this, "return is not ok,resultCode=%d", resultCode)
            return
        }
        if (data == null) return

        // 2010: picked from album, 2011: taken with the camera
        if (requestCode == 2010 || requestCode == 2011) {
            portraitPath = data.getStringExtra("portrait_clip_key")
            if (!isNetworkAvailable()) {
                FileUtils.delete(portraitPath)
                checkNetToast()
                return
            }
            if (portraitPath == null || NumberUtil.isEmpty(portraitPath)) return
            this.portraitPath?.let { toUploadBs2(it, 0) }
        }
    }

    /**
     * Order matters here. The role check must run before initView, because the row handlers depend
     * on it. initView must run before initData, because the query writes into the row views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_room_edit)
        if (intent != null) {
            autoOpenNotice = intent.getBooleanExtra("key_auto_open_notice", false)
        }

        checkRoleUpperOrange()
        initView()
        initData()

        if (autoOpenNotice) {
            handler.postDelayed({
                onEditNotice()
            }, 500)
        }
    }

    /**
     * Removes every pending handler message, including the delayed notice opener, so it cannot
     * fire after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = GalraTraEditEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    /**
     * Shows the picked game name at once, then reloads so the row reflects what the server stored.
     */
    @BusEvent(scheduler = 2)
    fun onGameSelectedOptionEvent(args: GameInfoHolder) {
        Logger.d(TAG, "onGameSelectedOptionEvent $args")
        gameNameText?.text = args.gameInfo.gameName
        queryRoomInfo()
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

}
