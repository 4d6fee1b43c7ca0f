/*
 * A popup that shows a compere's nickname and avatar, with plain or super artwork, and on confirm
 * may send one gift through QuadeLioEngine. onCreate copies the fragment arguments into fields,
 * onCreateDialog sizes and dims the window, onCreateView inflates the layout, and onViewCreated
 * hands the view to initView, which reads those fields. The gift is the id from the FenriRio tip
 * list that sits earliest in the Gift tab list of QuadeLioEngine.
 */
package com.solvario.giftlib.uiwrapper.fenririo

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.truncate
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.KtExtentionsUtil
import fenriRio.FenriRio

class FenriRioDialog : DreamerBasePopupComponent() {

    companion object {
        private const val TAG = "FenriRioDialog"
    }
    private var compereUid = 0L
    private var compereNick: String? = null
    private var compereAvatarUrl: String? = null
    private var isSuper = false

    /**
     * Returns 0 when FenriRio yields no instance or when either list is null or empty. Example:
     * tips [7, 3] and panel ids [3, 5, 7] give the map {0→3, 2→7}, so 3 is returned.
     */
    private fun getSelectDrareDexGiftId(): Long {
        val tips = DartsApi.getDartsNullable(FenriRio::class.java)?.getDrareDexGiftList()
        if (tips.isNullOrEmpty()) {
            return 0L
        }
        val gifts = QuadeLioEngine.getCurrentGiftList(GiftTabEnum.Gift)
        if (gifts.isNullOrEmpty()) {
            return 0L
        }
        // Ordered by position in the gift panel; gifts not shown there are left out
        val giftMap = sortedMapOf<Int, Long>()
        // A tip gift missing from the panel is skipped.
        // When several ids share a key, the later one replaces the earlier.
        tips.forEach { giftId ->
            val index = gifts.indexOfFirst { giftId == it.id }
            if (index >= 0) giftMap[index] = giftId
        }
        // The map is empty when no tip gift is shown in the panel; 0 is returned then.
        return giftMap.values.firstOrNull() ?: 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to uid 0, a null nick and URL, and non-super; initView reads
        // these fields later.
        compereUid = arguments?.getLong("KEY_WEEK_STAR_TIPS_COMPERE_UID", 0L) ?: 0L
        compereNick = arguments?.getString("KEY_WEEK_STAR_TIPS_COMPERE_NICK")
        compereAvatarUrl = arguments?.getString("KEY_WEEK_STAR_TIPS_COMPERE_URL")
        isSuper = arguments?.getBoolean("KEY_WEEK_STAR_TIPS_SUPER", false) ?: false

        setStyle(STYLE_NORMAL, 2131820802)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside touches and the back key are set not to close the dialog, so the two buttons in
        // initView are the way out.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.let {
            // FLAG_DIM_BEHIND makes the 0.5 dim take effect, darkening what lies behind the window
            // by half.
            it.setDimAmount(0.5f)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setBackgroundDrawableResource(2131100382)
            it.attributes = it.attributes.apply {
                // The width is a fixed 280 dp converted to pixels, and the height follows the
                // content.
                width = KtExtentionsUtil.dp(280).toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            it.setWindowAnimations(2131820786)
            it.setGravity(Gravity.CENTER)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent, so its root layout params are ignored and the
        // window size comes from onCreateDialog.
        return inflater.inflate(R.layout.layout_week_star_tips_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        Logger.debug(TAG, "initView")

        // A result of 0 means no tip gift is in the panel, so nothing is sent, but the dialog is
        // dismissed either way.
        view.findViewById<View>(R.id.btn_week_star_tips_click).setOnClickListener {
            val giftId = getSelectDrareDexGiftId()
            if (giftId > 0L) {
                QuadeLioEngine.sendGift(giftId = giftId)
            }
            dismiss()
        }

        view.findViewById<View>(R.id.iv_week_star_tips_close).setOnClickListener {
            dismiss()
        }

        val avatarBg = view.findViewById<ImageView>(R.id.iv_week_star_tips_avatar_bg)
        val title = view.findViewById<ImageView>(R.id.iv_week_star_tips_title)
        val avatar = view.findViewById<ImageView>(R.id.iv_week_star_tips_avatar)

        // isSuper only changes the avatar frame and title images; the text and avatar binding are
        // the same in both cases.
        if (isSuper) {
            avatarBg.setImageResource(R.drawable.ic_week_star_tips_super_avatar)
            title.setImageResource(R.drawable.ic_week_star_tips_super_title)
        } else {
            avatarBg.setImageResource(R.drawable.ic_week_star_tips_avatar)
            title.setImageResource(R.drawable.ic_week_star_tips_title)
        }

        val nick = view.findViewById<TextView>(R.id.tv_week_star_tips_nick)
        // A null nick sets null text, which leaves the field empty.
        nick.text = compereNick?.truncate()

        // A null URL falls through the elvis operator and shows a fixed drawable instead.
        compereAvatarUrl?.let {
            ImageManager.load(it, avatar)
        } ?: avatar.setImageResource(2131231003)
    }

}
