/*
 * Hosts the dialogs of a channel screen for GalraTraHost callers, keeping the activity and context
 * passed to onCreate until onDestroy drops them. onCreate must run first: until then context is
 * null, so getDialogManager returns null and showLeaveRoomDialog returns without showing anything.
 * One DialogManager is created on demand and shared by this host and the IBaseForZennoRio adapter
 * that onCreate builds. showLeaveRoomDialog inflates a leave-room view and fills it with the
 * logged-in user's cached profile and the room logo. It wires the buttons to the caller's
 * callbacks, shows the view through that manager and reports statistics when it is shown and on
 * follow-and-leave.
 */
package com.yy.mobile.plugin.fennero.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.common.Image.ImageManager
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.TemplateManager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.IBaseForZennoRio
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.MultiFlavorNickUtils
import userinfo.UserInfoService
import statistic.StatisticReporter
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import app.ixridor.IxriDor
import io.reactivex.disposables.Disposable

/**
 * Registered with Darts as the GalraTraHost implementation.
 */
@DartsRegister(dependent = GalraTraHost::class)
class ChannelDialogCompat : GalraTraHost {

    private val tag = "ChannelDialogCompat"

    /**
     * Set in onCreate and cleared in onDestroy; isActive and isFinishing read it, so null means no
     * screen is attached.
     */
    override var activity: FragmentActivity? = null
        get() {
            LogInjectManager.info("Inject_ChannelDialogCompat", "getActivity")
            return field
        }

    /**
     * Needed to build the DialogManager and to inflate the leave dialog; it is null before
     * onCreate and after onDestroy, and both of those paths then stop early.
     */
    private var context: Context? = null

    /**
     * Created in getDialogManager and dismissed and cleared in onDestroy, so the first call after
     * a later onCreate builds a new manager from the new context.
     */
    @SuppressLint("StaticFieldLeak")
    private var dialogManager: DialogManager? = null

    override var baseForZennoRio: IBaseForZennoRio? = null
        get() {
            LogInjectManager.info("Inject_ChannelDialogCompat", "getBaseForZennoRio")
            return field
        }

    /**
     * The activity argument is not used; the manager is built from the stored context. Outside the
     * onCreate to onDestroy window it logs an error and returns null.
     */
    override fun getDialogManager(activity: FragmentActivity?): DialogManager? {
        LogInjectManager.info("Inject_ChannelDialogCompat", "getDialogManager", activity)
        val context = context ?: let {
            Logger.error(tag, "生命周期调用不正确!!!")
            return null
        }

        // Created on first use and then reused, so dialogs from this host and from
        // baseForZennoRio share one manager until onDestroy.
        return dialogManager ?: DialogManager(context).also {
            dialogManager = it
        }
    }

    /**
     * True only between onCreate and onDestroy.
     */
    override val isActive: Boolean get() {
        LogInjectManager.info("Inject_ChannelDialogCompat", "isActive")
        return activity != null
    }

    /**
     * Reports false instead of throwing when no activity is held.
     */
    override val isFinishing: Boolean get() {
        LogInjectManager.info("Inject_ChannelDialogCompat", "isFinishing")
        return activity?.isFinishing ?: false
    }

    override fun onCreate(activity: FragmentActivity, context: Context) {
        LogInjectManager.info("Inject_ChannelDialogCompat", "onCreate", activity, context)
        this.activity = activity
        this.context = context
        Logger.info(tag,"#h5alert#ChannelDialogCompat onCreate")

        // Adapter for code written against IBaseForZennoRio. Its fixed answers below mark it as a
        // channel screen, not a game detail or cloud game screen.
        baseForZennoRio = object : IBaseForZennoRio {
            // Delegates to the host's manager, so the adapter and the host share one DialogManager
            // instance.
            override fun getDialogManager(): DialogManager? {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "getDialogManager")
                return this@ChannelDialogCompat.getDialogManager()
            }

            // Disposables passed here are neither stored nor disposed; the call only logs an
            // error.
            override fun addDisposable(disposable: Disposable?) {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "addDisposable", disposable)
                Logger.error(
                    tag,
                    "no, you don't need invoke this"
                )
            }

            // Uses the non-null activity captured from onCreate's parameter rather than the
            // nullable field, so no null check is needed and it still works after onDestroy clears
            // the field.
            override fun getFragManager(): FragmentManager {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "getFragManager")
                return activity.supportFragmentManager
            }

            override fun getGameString(resId: Int): String {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "getGameString", resId)
                return activity.getString(resId)
            }

            // If formatting throws, for example because formatArgs do not match the format string,
            // it logs the args and returns an empty string.
            override fun getGameString(resId: Int, vararg formatArgs: Any): String {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "getGameString", resId, formatArgs)
                return try {
                    activity.getString(resId, *formatArgs)
                } catch (e: Exception) {
                    Logger.error(tag, "getGameString formatArgs:$formatArgs")
                    ""
                }
            }

            override fun isChannelActivity(): Boolean {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "isChannelActivity")
                return true
            }

            override fun isGameDetailActivity(): Boolean {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "isGameDetailActivity")
                return false
            }

            override fun isTencentZennoRioActivity(): Boolean {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "isTencentZennoRioActivity")
                return false
            }

            override fun isYYZennoRioActivity(): Boolean {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "isYYZennoRioActivity")
                return false
            }

            override fun toast(message: String?) {
                LogInjectManager.info("Inject_ChannelDialogCompat\$onCreate\$1", "toast", message)
                ToastUtil.show(message)
            }
        }
    }

    /**
     * Dismisses any open dialog before dropping the references, so the dialog does not outlive the
     * screen. After this, getDialogManager returns null until onCreate runs again.
     */
    override fun onDestroy() {
        LogInjectManager.info("Inject_ChannelDialogCompat", "onDestroy")
        Logger.info(tag,"#h5alert#ChannelDialogCompat onDestroy")
        dialogManager?.dismissDialog()
        dialogManager = null
        baseForZennoRio = null
        activity = null
        context = null
    }

    /**
     * Returns silently when called outside onCreate to onDestroy. Only the close icon dismisses
     * the dialog here; the two leave buttons only invoke their callbacks.
     */
    override fun showLeaveRoomDialog(activity: FragmentActivity?, leaveWithJob: () -> Unit, leave: () -> Unit) {
        LogInjectManager.info("Inject_ChannelDialogCompat", "showLeaveRoomDialog", activity, leaveWithJob, leave)
        val context = context ?: return
        val dialogManager = getDialogManager(activity) ?: return

        // Inflated without a parent, so the dialog's size is set on its window when the view
        // attaches, not through layout params.
        val mLayout = LayoutInflater.from(context).inflate(R.layout.channel_leave_room_dialog_view, null)

        val mTvNick2: TextView = mLayout.findViewById(R.id.tv_nick2)
        val mTvTag: TextView = mLayout.findViewById(R.id.tv_tag)
        val mTvFocusLeave: TextView = mLayout.findViewById(R.id.tv_focus_leave)
        val mTvLeave: TextView = mLayout.findViewById(R.id.tv_leave)
        val mClose: ImageView = mLayout.findViewById(R.id.iv_close)
        val mIvAnchor: ImageView = mLayout.findViewById(R.id.iv_anchor)
        val mIvThumb: ImageView = mLayout.findViewById(R.id.iv_thumb)

        mClose.setOnClickListener {
            LogInjectManager.info("Inject_ChannelDialogCompat", "showLeaveRoomDialog\$lambda-5\$lambda-0", dialogManager, it)
            dialogManager.dismissDialog()
        }

        mTvLeave.setOnClickListener {
            LogInjectManager.info("Inject_ChannelDialogCompat", "showLeaveRoomDialog\$lambda-5\$lambda-1", leave, it)
            leave()
        }
        mTvFocusLeave.setOnClickListener {
            LogInjectManager.info("Inject_ChannelDialogCompat", "showLeaveRoomDialog\$lambda-5\$lambda-2", leaveWithJob, it)
            leaveWithJob()

            // This statistic is sent after the leaveWithJob callback has run.
            ServiceLocator.get(StatisticReporter::class.java).sendEventStatistic("60137191", "n2212")
        }

        // Takes the label of the room's left-top button and falls back to "关注" when it is empty.
        // For example, an empty label gives a button text of "关注并退出".
        val followName = (ServiceLocator.get(RoomController::class.java) as RoomController).getLeftTopBtnLabel().ifEmpty {
            "关注"
        }

        // The window is set to width -1 (MATCH_PARENT) and height 360dp converted to pixels. This
        // runs when the view is attached, which happens only after showCustomDialog at the end of
        // this method.
        mLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                LogInjectManager.info("Inject_ChannelDialogCompat\$showLeaveRoomDialog\$1\$4", "onViewAttachedToWindow", v)

                // 设置对话框显示的宽和高
                dialogManager.getDialog().let {
                    it?.window?.setLayout(-1, ImageLoader.dpToPx(360).toInt())
                }
            }

            override fun onViewDetachedFromWindow(v: View?) {
                LogInjectManager.info("Inject_ChannelDialogCompat\$showLeaveRoomDialog\$1\$4", "onViewDetachedFromWindow", v)
            }
        })

        mTvFocusLeave.text = "$followName" + "并退出"

        // Nick and avatar come from the cached info for the logged-in uid. If nothing is cached,
        // those views keep their layout defaults.
        ServiceLocator.get(UserInfoService::class.java)
            .getCacheUserInfo(LoginHelper.getUid())?.let {
                mTvNick2.text = MultiFlavorNickUtils.getNickExtWithUid(it.uid.toString(),it.nickExt ?: "",it.nick )
                KtExtentionsUtil.loadImage(mIvThumb,it.avatar,null, R.drawable.default_avatar_circle,isCircle = false)
            }


        // This one logo URL is used by every branch below.
        val targetUrl = (ServiceLocator.get(RoomController::class.java) as RoomController).getLogoUrl()
        Logger.info(tag, "showLeaveRoomDialog targetUrl = $targetUrl")
        // In a love room, a cached room detail with roomMgr false labels the anchor and loads the
        // logo through ImageManager; otherwise the room style is used. With no cached detail,
        // neither the tag nor the image is set.
        if (TemplateManager.getInstance().isLoveRoom()) {
            ServiceLocator.get(RoomController::class.java)
                .getCachedRoomDetailInfo()?.let { it ->
                    if (it.roomMgr.not()) {
                        mTvTag.text = "主播"
                        ImageManager.getInstance().loadImage(
                            targetUrl,
                            mIvAnchor,
                            (ServiceLocator.get(IxriDor::class.java) as IxriDor).getChannelDefaultLogoRes(),
                            (ServiceLocator.get(IxriDor::class.java) as IxriDor).getChannelDefaultLogoRes(),
                            true,
                            null,
                            true
                        )
                    } else {
                        //房间
                        mTvTag.text = "房间"

                        var options =  RequestOptions()
                        options.placeholder((ServiceLocator.get(IxriDor::class.java) as IxriDor)
                            .getChannelDefaultLogoRes())
                        options.error((ServiceLocator.get(IxriDor::class.java) as IxriDor)
                            .getChannelDefaultLogoRes())

                        options =
                            options.transform(
                                RoundedCorners(ImageLoader.dpToPx(12).toInt())
                            ) // or use MultiTransformation
                        Glide.with(mIvAnchor)
                            .load(targetUrl)
                            .apply(options)
                            .into(mIvAnchor);
                    }
                }
        } else {
            // Outside love rooms the tag is always the room label, and the logo gets 12dp rounded
            // corners with the channel default logo as placeholder and error image.
            mTvTag.text = "房间"
            var options =  RequestOptions()
            options.placeholder((ServiceLocator.get(IxriDor::class.java) as IxriDor)
                .getChannelDefaultLogoRes())
            options.error((ServiceLocator.get(IxriDor::class.java) as IxriDor)
                .getChannelDefaultLogoRes())

            options =
                options.transform(
                    RoundedCorners(ImageLoader.dpToPx(12).toInt())
                ) // or use MultiTransformation
            Glide.with(mIvAnchor)
                .load(targetUrl)
                .apply(options)
                .into(mIvAnchor);

        }
        // Shown only after every view is filled and every listener is attached; the show statistic
        // follows.
        dialogManager.showCustomDialog(mLayout, false, null)

        ServiceLocator.get(StatisticReporter::class.java).sendEventStatistic("60137190", "n2212")
    }
}
