/*
 * Shows a bottom popup where the user enters a nickname and picks attribute options for one game
 * card, then submits them through GameCardViewModel. The card arrives as a serialized GameCardInfo
 * in the arguments. Its items fill the adapter, and the first option of each item is stored in
 * mSelectMap as the default. Adapter callbacks then overwrite those entries. On save, the
 * nickname, cardId and the whole mSelectMap go to the view model. Its save and delete LiveData
 * results either post an EventBus event and dismiss, or show a toast.
 */
package com.yy.mobile.plugin.fennero.ui.game

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.LifecycleHelper
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.game.adpter.ChannelGamePropertAdapter
import com.yy.mobile.ui.game.entity.GameCardInfo
import com.yy.mobile.ui.game.entity.GameCardItem
import com.yy.mobile.ui.game.entity.OptionItem
import com.yy.mobile.ui.game.event.DeleteResultEvent
import com.yy.mobile.ui.game.event.SaveResultEvent
import com.yy.mobile.ui.game.viewmodel.GameCardViewModel
import com.yy.mobile.util.ActivityUtils2
import com.yy.mobile.util.EditTextUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.DimenUtils
import kotlinx.android.synthetic.main.layout_channel_game_propert.*

class ChannelGamePropertFragment : DreamerBasePopupComponent() {

    // Stays null when the arguments hold no card; every method that reads it then does nothing.
    private var mJoinGameCard: GameCardInfo? = null
    var mGameCardViewModel: GameCardViewModel? = null
    var mGamePropertAdapter: ChannelGamePropertAdapter? = null
    // A copy of the card's items that the adapter displays; it is cleared and refilled on each
    // setGameProper call.
    var mGameProperList: MutableList<GameCardItem> = mutableListOf()
    //记录浮层中修改过属性
    var mSelectMap = HashMap<String, String>()
    companion object {
        const val TAG = "ChannelGamePropertFragment"
        const val INTENT_GAME_INFO = "intent_game_info"

        // Creates a new instance on each call. The bundle should carry a GameCardInfo under
        // INTENT_GAME_INFO.
        fun show(fm: FragmentManager, bundle: Bundle) {
            ChannelGamePropertFragment().show(fm, bundle, "ChannelGamePropertFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Style_Dialog_Normal)
    }

    // On API 21 and above, the dialog window draws behind a transparent status bar.
    override fun handleStatusBar(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = Color.TRANSPARENT
        }
        return true
    }

    // Order matters: initView creates the adapter before initData calls setList on it, and the
    // listeners are attached last.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initListener()
    }


    private fun initView() {

        mGamePropertAdapter = ChannelGamePropertAdapter()
        rvProperty?.adapter = mGamePropertAdapter
        rvProperty?.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        rvProperty?.layoutManager = SafeLinearLayoutManager(context)

        // Each option pick in the list replaces the default that setDefaultOptions stored for that
        // key.
        mGamePropertAdapter?.gamePropertListener = object : ChannelGamePropertAdapter.GamePropertListener {
            override fun onGamePropertListener(propertKey: String, selectOption: String) {
                Logger.info(TAG, "propertKey=$propertKey  selectOption=$selectOption")
                mSelectMap[propertKey] = selectOption
            }
        }

        // Sets the save button's starting state from whatever text the field already holds; the
        // text watcher keeps it current afterwards.
        val sendText = et_nick_name?.text?.toString()?.trim() ?: ""
        setSaveBtnStatus(sendText.isNotEmpty())


        et_nick_name?.setOnClickListener {
            ActivityUtils2.show(requireActivity(), it)
        }
    }

    private fun initData() {
        arguments?.getSerializable(INTENT_GAME_INFO)?.let {
            // An unchecked cast, so a serializable of another type throws ClassCastException here.
            mJoinGameCard = it as GameCardInfo
            Logger.info(TAG, "initData mJoinGameCard=$mJoinGameCard")
        }
        setGameProper()
        // Runs after setGameProper and before any user pick, so the later adapter callbacks
        // override these defaults.
        setDefaultOptions()
        initViewModel()
    }


    /**
     * 屏幕点击事件监听
     */
    private fun initListener() {
        ivJoinGameClose?.setOnClickListener {
            ActivityUtils2.hide(requireActivity(), et_nick_name)
            dismissAllowingStateLoss()
        }
        // On every edit, the 20-character limit is reapplied and the button is enabled only when
        // the trimmed text is non-empty.
        et_nick_name?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                EditTextUtils.setMaxLength(et_nick_name, 20)
                setSaveBtnStatus(s.trim().isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        val vmProvider = LifecycleHelper.getViewModelProvider(this)
        mGameCardViewModel = vmProvider.get(GameCardViewModel::class.java)
        // Observing with viewLifecycleOwner works here because onActivityCreated runs after the
        // view exists, and observers stop when the view is destroyed.
        mGameCardViewModel?.saveResult()?.observe(viewLifecycleOwner) {
            Logger.warn(TAG, "saveResult=$it")
            if (it.isSuccess()) {
                EventBus.getDefault().post(SaveResultEvent())
                ToastUtil.showToast("保存成功，审核通过后可发送游戏名片")
                ActivityUtils2.hide(requireActivity(), et_nick_name)
                dismissAllowingStateLoss()
            } else {
                // Shows the server message when it is non-empty, otherwise a fixed failure text;
                // the popup stays open so the user can retry.
                ToastUtil.showToast(if ((it?.msg?.length ?: 0) > 0) it.msg else "保存失败")
            }
        }
        // On success, posts DeleteResultEvent and closes without a toast; on failure, shows a
        // toast the same way the save path does.
        mGameCardViewModel?.deleteResult()?.observe(viewLifecycleOwner) {
            Logger.warn(TAG, "deleteResult=$it")
            if (it.isSuccess()) {
                EventBus.getDefault().post(DeleteResultEvent())
                dismissAllowingStateLoss()
            } else {
                ToastUtil.showToast(if ((it?.msg?.length ?: 0) > 0) it.msg else "删除失败")
            }
        }
    }

    /**
     * 提交申请
     */
    private fun saveGameCard() {
        mJoinGameCard?.let {
            val nickName = et_nick_name?.text?.toString()?.trim() ?: ""
            val cardId = it.cardId
            val mutableList = mutableListOf<OptionItem>()
            for (itemMap in mSelectMap) {
                var optionItem = OptionItem(itemMap.key, itemMap.value)
                mutableList.add(optionItem)
            }
            Logger.info(TAG, "nickName=$nickName cardId=$cardId mutableList=$mutableList")
            // Sends mSelectMap itself, so every key, defaults included, is submitted together with
            // the trimmed nickname.
            mGameCardViewModel?.saveGameCard(cardId, nickName, mSelectMap)
        }
    }


    /**
     * 设置默认属性值
     */
    private fun setDefaultOptions(){
        mJoinGameCard?.let {
            it.items?.forEach{ gameCardItem ->
                val options = gameCardItem.options.split(",")
                if(options.isNotEmpty()){
                    mSelectMap[gameCardItem.key] = options[0]
                }
            }

        }

    }
    /**
     * 设置游戏属性
     */
    private fun setGameProper() {
        mJoinGameCard?.let {
            tvGameName?.text = it.name
            mGameProperList.clear()
            mGameProperList.addAll(it.items)
            mGamePropertAdapter?.setList(mGameProperList)
        }
    }


    /**
     * 切换保存按钮状态
     */
    private fun setSaveBtnStatus(isEnable:Boolean){
      // When the button is enabled, taps pass through DimenUtils.throttleClicks with a 500 ms
      // window, then report a stat event and call saveGameCard. When it is disabled, the click
      // listener is removed.
      if(isEnable){
          tvSaveBtn?.setBackgroundResource(R.drawable.shape_channel_dialog_save_btn_bg)
          tvSaveBtn?.setOnClickListener {  }
          tvSaveBtn?.let { DimenUtils.throttleClicks(it, 500L) }?.subscribe {
              StatReporter.reportEvent("0008")
              saveGameCard()
          }
      }else{
          tvSaveBtn?.setBackgroundResource(R.drawable.shape_channel_dialog_save_btn_bg_un)
          tvSaveBtn?.setOnClickListener(null)
      }
    }

    // Configures a full-size window anchored at the bottom with a 0.3 dim and outside-tap cancel.
    // The keyboard starts hidden, and ADJUST_RESIZE shrinks the layout when the keyboard opens.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.3f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.ChannelBottomInputEventAniStyle)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching, since the dialog adds the view itself; the synthetic view
        // accessors used in initView resolve against this layout.
        val contentView = inflater.inflate(R.layout.layout_channel_game_propert, container, false)
        return contentView
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

}
