/*
 * Shows an in-channel private chat: a list of conversation users, the message list of the selected
 * user, and an input menu with an animated emoji panel. onCreate reads the target uid from the
 * arguments. onViewCreated then binds the views, loads the cached conversation uids from
 * PrivateChatCoreImpl, puts the target first and builds both lists. The message adapter must exist
 * before initUserList runs, because switchTargetUser dereferences it with !!.
 * ChannelChatAllListener callbacks rebuild the lists on new messages, refresh unread marks, or
 * dismiss the parent dialog. targetUid, targetNickName, conversationUids and messageList are
 * shared by all of these paths.
 */
package com.yy.dreamer.privatechat.biz.ui

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.dreamer.privatechat.api.PrivateChatCoreHolder
import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.dreamer.privatechat.biz.adapter.ChannelPrivateChatMessageAdapter
import com.yy.dreamer.privatechat.biz.adapter.ChannelPrivateChatUserAdapter
import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage
import com.yy.dreamer.privatechat.biz.util.DensityHelper
import com.yy.peiwan.util.EmojiReader
import com.yy.dreamer.privatechat.biz.util.TimeUtils
import com.yy.dreamer.privatechat.core.PrivateChatCoreImpl
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import privatechat.listener.ChannelChatAllListener
import java.util.LinkedList
import app.gift.serial.JsonUtils
import tv.athena.live.streambase.utils.NetworkUtils
import com.yy.mobile.util.StringUtils2

class ChannelPrivateChatComponent : Fragment(), OnRefreshListener, ChannelChatAllListener {

    companion object {
        const val TAG = "ChannelPrivateChatComponent"
        /**
         * Height of the open emoji panel in dp; it is converted to px by DensityHelper.dp2px each
         * time the panel opens.
         */
        private const val EMOJI_CONTAINER_HEIGHT = 180f
        /**
         * Duration in milliseconds of both the open and the close height animation of the emoji
         * panel.
         */
        private const val ANIMATION_DURATION = 300L
    }

    private var titleText: TextView? = null
    private var borderLayout: RelativeLayout? = null
    private var emptyLayout: RelativeLayout? = null
    private var userListView: RecyclerView? = null
    private var messageListView: androidx.recyclerview.widget.RecyclerView? = null
    private var contentLayout: LinearLayout? = null
    private var msgShadowView: View? = null
    private var inputMenu: com.yy.dreamer.privatechat.biz.ui.PrivateChatMenu? = null
    private var emojiContainer: android.widget.LinearLayout? = null
    private var swipeLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout? = null
    private var tipsText: TextView? = null
    private var titleLayout: View? = null

    /**
     * 0 means no conversation is selected, and switchTargetUser ignores 0. The value comes from
     * the "extra_uid" argument and may be replaced by the first cached conversation.
     */
    private var targetUid: Long = 0
    /**
     * Filled asynchronously by getTargetUserNickName callbacks and null until one answers;
     * onSendBtnClicked refuses to send while it is null.
     */
    private var targetNickName: String? = null

    private var userAdapter: ChannelPrivateChatUserAdapter? = null
    private var messageAdapter: ChannelPrivateChatMessageAdapter? = null
    /**
     * Same order as the rows handed to the user adapter, so the item click handler can map a row
     * position straight to a uid.
     */
    private var conversationUids: MutableList<Long> = mutableListOf()
    /**
     * Cleared and refilled in place, never reassigned, before each notifyDataSetChanged on the
     * message adapter.
     */
    private var messageList: MutableList<ChannelOneChat0neMessage> = mutableListOf()
    /**
     * Posts the 50 ms delayed emoji panel animations; the no-argument Handler binds to the looper
     * of the thread that creates the fragment.
     */
    private val handler = Handler()

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields 0, which initializeData treats as "no target user".
            targetUid = it.getLong("extra_uid", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.layout_channel_private_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views must be bound first, since initializeData toggles their visibility and installs
        // adapters on them.
        initViews(view)
        initializeData()
        setupListeners()
    }

    /**
     * 初始化视图组件
     */
    private fun initViews(view: View) {
        titleText = view.findViewById(R.id.title_chat_tv)
        borderLayout = view.findViewById(R.id.channel_chat_border_rl)
        emptyLayout = view.findViewById(R.id.empty_rl)
        userListView = view.findViewById(R.id.channel_chat_user_list)
        messageListView = view.findViewById(R.id.private_message_list)
        contentLayout = view.findViewById(R.id.channel_chat_content_ll)
        msgShadowView = view.findViewById(R.id.channel_chat_msg_shadow_view)
        inputMenu = view.findViewById(R.id.channel_chat_input_menu)
        emojiContainer = view.findViewById(R.id.channel_chat_emoji_container)
        swipeLayout = view.findViewById(R.id.swipeLayout)
        tipsText = view.findViewById(R.id.private_tips_tv)
        titleLayout = view.findViewById(R.id.title_ll)

        // The tips text is built from the activity's resources. LinkMovementMethod makes any link
        // spans in it clickable.
        activity?.let {
            tipsText?.setText(PrivateChatCoreHolder.getPrivateChatCore().getPrivateChatTips(it.resources))
            tipsText?.setMovementMethod(LinkMovementMethod.getInstance())
        }
    }

    /**
     * 初始化数据
     */
    private fun initializeData() {
        // A positive uid is registered as a conversation before the cache is read below. Its
        // nickname arrives later through the callback.
        if (targetUid > 0) {
            PrivateChatCoreImpl.addPrivateChatMessageConversation(targetUid)
            PrivateChatRegistry.userApi?.getTargetUserNickName(targetUid) { nickName ->
                targetNickName = nickName
            }
        }

        val allConversationUser = PrivateChatCoreImpl.getCachePrivateChatMessageConversation()
        Logger.info(TAG, "#房内私聊# 初始化私聊数据 mTargetUid: $targetUid allConversationUser: $allConversationUser")

        // Example: cache [5, 9, 3] with target 9 becomes [9, 5, 3]. With target 0, or a target not
        // in the cache, targetUid becomes the first entry, 5, and the cache order is kept.
        if (!StringUtils2.isEmpty(allConversationUser)) {
            if (targetUid > 0 && allConversationUser.contains(targetUid)) {
                allConversationUser.remove(targetUid)
                allConversationUser.add(0, targetUid)
            } else {
                targetUid = allConversationUser[0]
            }
            
            showChatContent()
            // Must run before initUserList, whose switchTargetUser call uses messageAdapter!!.
            initMessageList()
            initUserList(targetUid, allConversationUser, null)
            initEmoticons()
        } else {
            showEmptyState()
        }
    }

    /**
     * 显示空状态
     */
    private fun showEmptyState() {
        emptyLayout?.visibility = View.VISIBLE
        userListView?.visibility = View.GONE
        contentLayout?.visibility = View.GONE
        titleLayout?.visibility = View.GONE
    }

    /**
     * 显示聊天内容
     */
    private fun showChatContent() {
        emptyLayout?.visibility = View.GONE
        userListView?.visibility = View.VISIBLE
        contentLayout?.visibility = View.VISIBLE
        titleLayout?.visibility = View.VISIBLE
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // The shadow covers the message area while the keyboard or emoji panel is open. Tapping it
        // closes both and makes the shadow non-clickable again.
        msgShadowView?.setOnClickListener {
            it.visibility = View.GONE
            it.isClickable = false
            hideInputMenu()
            closeEmojiPanel()
        }

        inputMenu?.setChatPrimaryMenuListener(object : PrivateChatMenuBase.ChatPrimaryMenuListener {
            override fun onToggleEmojiBtnClicked() {
                Logger.info(TAG, "onToggleEmojiBtnClicked")
                toggleEmojiPanel()
            }

            override fun onSendBtnClicked(content: String?) {
                Logger.info(TAG, "onSendBtnClicked mTargetUserNickName= $targetNickName , content=$content")

                // Both the content and the target's nickname must be present, otherwise a toast is
                // shown. Network, login and channel checks happen later inside sendMessage.
                if (!StringUtils2.isNullOrEmpty(content) && targetNickName != null) {
                    sendMessage(targetUid, targetNickName!!, content!!)
                } else {
                    Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onTyping(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Tapping the text field hides the emoji panel at once, without animation, and shows
            // the shadow that closes the keyboard when tapped.
            override fun onEditTextClicked() {
                Logger.info(TAG, "onEditTextClicked")
                hideEmojiPanel()
                msgShadowView?.visibility = View.VISIBLE
                msgShadowView?.isClickable = true
            }

            override fun delegateShowKeyBoard(editText: EditText) {
                activity?.let { showSoftInput2(it, editText) }
            }

            override fun delegateHideKeyBoard(editText: EditText) {
                hideSoftInput(activity, editText)
            }
        })
    }

    /**
     * 隐藏输入菜单
     */
    private fun hideInputMenu() {
        inputMenu?.hideKeyboard()
    }

    /**
     * 切换表情面板
     */
    private fun toggleEmojiPanel() {
        // Only GONE counts as closed; any other visibility takes the close path.
        if (emojiContainer?.visibility == View.GONE) {
            hideInputMenu()
            msgShadowView?.visibility = View.VISIBLE
            msgShadowView?.isClickable = true

            // After the keyboard is hidden, the panel becomes visible 50 ms later. Its height then
            // grows from 0 to 180 dp worth of pixels over 300 ms.
            handler.postDelayed({
                emojiContainer?.visibility = View.VISIBLE

                val targetHeight = DensityHelper.dp2px(context, EMOJI_CONTAINER_HEIGHT)
                val animator = ValueAnimator.ofInt(0, targetHeight)
                animator.setTarget(emojiContainer)
                animator.setDuration(ANIMATION_DURATION).interpolator = AccelerateDecelerateInterpolator()

                animator.addUpdateListener { animation ->
                    val params = emojiContainer?.layoutParams as LinearLayout.LayoutParams
                    params.height = animation.animatedValue as Int
                    emojiContainer?.layoutParams = params
                    emojiContainer?.requestLayout()
                }
                animator.start()
            }, 50)
        } else {
            closeEmojiPanel()
        }
    }

    /**
     * 关闭表情面板
     */
    private fun closeEmojiPanel() {
        // Closing animates from the current measured height down to 0 after a 50 ms delay. The end
        // callback then sets the panel to GONE and restores the emoji button, so toggleEmojiPanel
        // sees it as closed again.
        emojiContainer?.let { container ->
            handler.postDelayed({
                val animator = ValueAnimator.ofInt(container.height, 0)
                animator.setTarget(container)
                animator.setDuration(ANIMATION_DURATION).interpolator = AccelerateDecelerateInterpolator()

                animator.addUpdateListener { animation ->
                    val params = container.layoutParams as LinearLayout.LayoutParams
                    params.height = animation.animatedValue as Int
                    container.layoutParams = params
                    container.requestLayout()
                }

                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        container.visibility = View.GONE
                        inputMenu?.resetEmojiButton()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                animator.start()
            }, 50)
        }
    }

    /**
     * 隐藏表情面板
     */
    private fun hideEmojiPanel() {
        // Unlike closeEmojiPanel, this hides instantly and leaves the panel's layout height as it
        // was.
        emojiContainer?.visibility = View.GONE
        inputMenu?.resetEmojiButton()
    }

    /**
     * 检查是否可以发送消息
     */
    private fun checkCanSendMessage(): Boolean {
        // Checks run in order and only the first failure is reported. A null userApi or hostApi
        // yields null rather than false, so that check passes.
        var errorMsg: String? = null
        if (!NetworkUtils.isNetworkStrictlyAvailable(context)) {
            Logger.info(TAG, "canSendMessage isNetworkStrictlyAvailable=false")
            errorMsg = "网络错误，请稍后重试"
        } else if (PrivateChatRegistry.userApi?.isLoggedIn() == false) {
            Logger.info(TAG, "canSendMessage isLogined=false")
            errorMsg = "您当前没有登录"
        } else if (PrivateChatRegistry.hostApi?.isUserInChannel() == false) {
            Logger.info(TAG, "canSendMessage channelState=No_Channel or Entering_Channel")
            errorMsg = "您当前不在频道中"
        }

        if (errorMsg != null) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            return false
        } else {
            return true
        }
    }

    /**
     * 发送消息
     */
    private fun sendMessage(toUid: Long, toNickName: String, text: String) {
        // Falls back to sid 0 when hostApi is null.
        val sid = PrivateChatRegistry.hostApi?.getCurrentTopSid() ?: 0L
        
        // The sender's own nickname is fetched asynchronously and the message is built inside the
        // callback. If userApi is null the call is skipped and nothing is sent.
        PrivateChatRegistry.userApi?.getTargetUserNickName(
            PrivateChatRegistry.userApi?.getUid() ?: 0L
        ) { nickName ->
            val channelOneChat0neMessage = ChannelOneChat0neMessage()
            channelOneChat0neMessage.conversationId = toUid
            channelOneChat0neMessage.sid = sid
            channelOneChat0neMessage.text = text
            channelOneChat0neMessage.toUid = toUid
            channelOneChat0neMessage.toNickname = toNickName
            channelOneChat0neMessage.fromUid = PrivateChatRegistry.userApi?.getUid() ?: 0L
            channelOneChat0neMessage.fromNickname = nickName
            // context holds the JSON of the message as filled so far; timestamp and reasonCode are
            // assigned after it.
            channelOneChat0neMessage.context = JsonUtils.toJson(channelOneChat0neMessage)
            channelOneChat0neMessage.timestamp = TimeUtils.currentTimeMillis()
            channelOneChat0neMessage.reasonCode = 2020

            // If a check fails, a toast is shown and the built message is dropped. Otherwise it is
            // stored locally first and then requested, with a fresh JSON that now includes
            // context, timestamp and reasonCode.
            if (checkCanSendMessage()) {
                PrivateChatCoreImpl.addOrUpdateChannelOneChat0neMessage(channelOneChat0neMessage)
                PrivateChatRegistry.hostApi?.reqPrivateChat(
                    channelOneChat0neMessage.toUid, 
                    channelOneChat0neMessage.sid, 
                    channelOneChat0neMessage.text, 
                    JsonUtils.toJson(channelOneChat0neMessage) ?: ""
                )
            }
        }
    }

    /**
     * 初始化用户列表
     */
    private fun initUserList(targetUid: Long, allConversationUser: MutableList<Long>, chatUid: Long?) {
        Logger.info(TAG, "#房内私聊# 初始化左侧聊天用户列表 targetUid: $targetUid, allConversationUser: $allConversationUser, chatUid: $chatUid")

        // The adapter, layout manager and click listener are created only once; later calls only
        // refresh the data.
        if (userAdapter == null) {
            userAdapter = ChannelPrivateChatUserAdapter()
            userListView?.layoutManager = LinearLayoutManager(context)
            userListView?.adapter = userAdapter

            // The bounds check ignores positions outside the current conversationUids.
            userAdapter?.setOnItemClickListener { _, _, position ->
                if (position < conversationUids.size && position >= 0) {
                    switchTargetUser(conversationUids[position])
                }
            }
        }

        // Rebuilt from scratch each call. Example: [5, 9] with chatUid 7 becomes [7, 5, 9], while
        // chatUid 9 leaves [5, 9] unchanged.
        conversationUids.clear()
        conversationUids.addAll(allConversationUser)

        if (chatUid != null && !conversationUids.contains(chatUid)) {
            conversationUids.add(0, chatUid)
        }

        // 将会话用户列表交给适配器
        userAdapter?.setList(conversationUids)
        userAdapter?.setSelectedUid(targetUid)
        // Loads the selected conversation's messages; a targetUid of 0 returns early and leaves
        // the message list as it was.
        switchTargetUser(targetUid)
    }

    /**
     * 切换目标用户
     */
    private fun switchTargetUser(targetUid: Long) {
        // 0 is the "no conversation" value and is never selected.
        if (targetUid == 0L) return

        this.targetUid = targetUid
        PrivateChatRegistry.userApi?.getTargetUserNickName(this.targetUid) { nickName ->
            targetNickName = nickName
            if (targetNickName != null) {
                // The nickname is cut by EmojiReader.ellipsize to 10, so emoji are not split,
                // before going into the title.
                titleText?.text = String.format("私聊 · %s", EmojiReader.ellipsize(targetNickName!!, 10))
            }
        }

        userAdapter?.setSelectedUid(targetUid)

        // Unread count is cleared only while the fragment is marked visible; setUserVisibleHint
        // clears it later on becoming visible.
        if (userVisibleHint) {
            PrivateChatCoreImpl.clearPrivateChatMessageUnreadCount(targetUid)
        }

        // A missing or empty cache is replaced by an empty list, so switching to a user without
        // messages clears the view.
        var list: LinkedList<ChannelOneChat0neMessage>? = PrivateChatCoreImpl.getCachePrivateChatMessageListByConversationId(targetUid)
        if (StringUtils2.isEmpty(list)) {
            list = LinkedList<ChannelOneChat0neMessage>()
        }

        messageList.clear()
        messageList.addAll(list!!.toList())
        messageAdapter!!.notifyDataSetChanged()
        // Scrolls to the newest message, which is the last adapter item.
        messageListView?.scrollToPosition(messageAdapter!!.getItemCount() - 1)
    }

    /**
     * 初始化表情视图
     */
    private fun initEmoticons() {
        // The emoticon view needs the context, the container and the menu's edit text, so it binds
        // emoji input to that field.
        if (context == null || emojiContainer == null || inputMenu == null) return

        inputMenu?.getEditText()?.let { editText ->
            PrivateChatRegistry.textApi?.createEmoticonsView(context!!, emojiContainer!!, editText)
        }
    }

    /**
     * 初始化消息列表
     */
    private fun initMessageList() {
        // Paging is disabled both ways, so onRefresh is never expected to do anything.
        swipeLayout?.setEnableLoadMore(false)
        swipeLayout?.setEnableRefresh(false)

        if (messageAdapter == null) {
            messageAdapter = ChannelPrivateChatMessageAdapter(messageList)
            messageListView?.layoutManager = LinearLayoutManager(context)
            messageListView?.adapter = messageAdapter
        }
    }

    /**
     * 初始化聊天视图
     */
    private fun initChatViews(chatUid: Long) {
        // Same fallback as initializeData: with no target, the first cached conversation is
        // chosen, but the list is not reordered here.
        val allConversationUser = PrivateChatCoreImpl.getCachePrivateChatMessageConversation()
        if (targetUid == 0L && allConversationUser.size > 0) {
            targetUid = allConversationUser[0]
        }

        initMessageList()
        initUserList(targetUid, allConversationUser, chatUid)
        initEmoticons()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    /**
     * 关闭父级弹窗
     */
    private fun dismissParentDialog() {
        hideInputMenu()
        // dismissAllowingStateLoss also works after the host's state has been saved, where a plain
        // dismiss would throw.
        if (parentFragment is DialogFragment) {
            (parentFragment as DialogFragment).dismissAllowingStateLoss()
        }
    }

    /**
     * 显示软键盘
     */
    private fun showSoftInput2(act: Activity, v: View?) {
        // Falls back to the activity's focused view and does nothing if there is none.
        var view = v

        if (view == null) {
            view = act.currentFocus
            if (view == null) {
                return
            }
        }
        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoftInput(context: Context?, v: View?) {
        if (context == null || v == null) return

        // hideSoftInputFromWindow uses the view's window token, so the view must be attached for
        // the call to take effect.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Every update shows the chat and rebuilds both lists, with the message's conversation
     * prepended if it is new. Through switchTargetUser this reloads the target's messages from the
     * cache. If the update belongs to the current target, the callback's list then replaces what
     * was loaded.
     */
    override fun onChannelPrivateChatUpdateMessage(lastChannelOneChat0neMessage: ChannelOneChat0neMessage, cacheChannelOneChat0neMessageList: List<ChannelOneChat0neMessage>) {
        showChatContent()
        initChatViews(lastChannelOneChat0neMessage.conversationId)

        if (lastChannelOneChat0neMessage.conversationId == targetUid) {
            messageList.clear()
            messageList.addAll(cacheChannelOneChat0neMessageList.toMutableList())
            messageAdapter!!.notifyDataSetChanged()
            messageListView?.scrollToPosition(messageAdapter!!.getItemCount() - 1)
        }
    }

    override fun onPrivateChatUpdateUnReadCount(hasUnRead: Boolean, unReadUidList: List<Long>) {
        // The adapter receives the uids that still have unread messages; hasUnRead is not used
        // here.
        userAdapter?.updateCheckedUids(unReadUidList)
    }

    /**
     * Becoming visible clears unread messages for the current target, which can still be 0 when no
     * conversation exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        Logger.info(TAG, "setUserVisibleHint: $isVisibleToUser")

        if (isVisibleToUser) {
            PrivateChatCoreImpl.clearPrivateChatMessageUnreadCount(targetUid)
        }
    }

    /**
     * Clicking a channel ticket closes the hosting dialog and the keyboard.
     */
    override fun onTicketClickEvent(topSid: Long, subSid: Long) {
        Logger.info(TAG, "onChannelTicketClickEvent topSid=$topSid ,subSid=$subSid")
        dismissParentDialog()
    }

    /**
     * Being kicked closes the hosting dialog; the reason is only logged.
     */
    override fun onMultiKickNotify(reason: String) {
        Logger.info(TAG, "onMultiKickNotify reason=$reason")
        dismissParentDialog()
    }
}
