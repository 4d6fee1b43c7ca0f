/*
 * Builds one seat as a RelativeLayout by inflating a fixed layout, then exposes its avatar,
 * nickname, wave, empty-seat, medal, role and mic-order views through ChannelSeatView getters.
 * Each of the three constructors runs initialize. initialize inflates the layout, calls the
 * foreground, background and nick-right build hooks, and only then looks up the remaining views.
 * Callers size the seat with setWidthHeight and align it with setContentGravity. They also tag it
 * with a uid and register a detach listener, which runs when the view leaves the window or when
 * the listener is replaced.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelseat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.yy.mobile.lib.dorviria.R;
import com.yy.peiwan.item.FontType;
import com.yy.peiwan.util.FontUtil;
import com.yy.peiwan.widget.WaveView;
import com.yy.peiwan.widget.ZWAvatarView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SeatView extends RelativeLayout implements ChannelSeatView {
    /**
     * The foreground and background containers are handed to the build hooks, resized in
     * setWidthHeight and realigned in setContentGravity.
     */
    private BLFrameLayout foregroundLayout;
    private BLFrameLayout backgroundLayout;
    private FrameLayout nickExtraLayout;
    private WaveView waveView;
    /**
     * The empty-seat container is returned, wrapped in a list, by getSeatEmptyView and is aligned
     * by setContentGravity.
     */
    private FrameLayout seatEmptyLayout;
    private ImageView seatEmptyImage;
    private ZWAvatarView avatarView;
    private BLLinearLayout nickContainer;
    private TextView nickView;
    private ImageView anchorMedalView;
    private ImageView roleView;
    private ImageView gameLevelView;
    private BLTextView micOrderView;

    /**
     * Stays 0 until setUid is called; this class only stores and returns it.
     */
    private long uid = 0;

    /**
     * Null until setDetachListener is called; after that it runs on every detach from the window
     * and once more when it is replaced.
     */
    private Function0<Unit> detachListener;

    public SeatView(Context context) {
        super(context);
        this.initialize();
    }

    public SeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    public SeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize();
    }

    private void initialize() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"initialize"});
        // Inflating with this as the root attaches the layout's children directly to the seat, so
        // the findViewById calls below search this view's own tree.
        LayoutInflater.from(this.getContext()).inflate(R.layout.chapi_widget_seat_normal, this);
        this.foregroundLayout = ((BLFrameLayout)this.findViewById(R.id.fl_seat_foreground));
        this.backgroundLayout = ((BLFrameLayout)this.findViewById(R.id.fl_seat_background));
        this.nickExtraLayout = ((FrameLayout)this.findViewById(R.id.fl_nick_extra));
        // The hooks run from the constructor, before nickView, avatarView and the other fields
        // below are assigned and before any subclass fields are initialised, so an override must
        // not rely on them. Only foregroundLayout is null-checked here; backgroundLayout and
        // nickExtraLayout are passed on as found.
        if (this.getContext() != null && this.foregroundLayout != null) {
            buildForeground(this.getContext(), this.foregroundLayout);
            buildBackground(this.getContext(), this.backgroundLayout);
            buildNickRight(this.getContext(), this.nickExtraLayout);
        }

        this.nickContainer = ((BLLinearLayout)this.findViewById(R.id.ll_anchor_container));
        this.waveView = ((WaveView)this.findViewById(R.id.anchor_voice_wave));
        this.seatEmptyLayout = ((FrameLayout)this.findViewById(R.id.fl_seat_empty));
        this.seatEmptyImage = ((ImageView)this.findViewById(R.id.iv_seat_empty));
        this.avatarView = ((ZWAvatarView)this.findViewById(R.id.iv_anchor_portrait));
        this.nickView = ((TextView)this.findViewById(R.id.tv_anchor_nick));
        this.gameLevelView = ((ImageView)this.findViewById(R.id.iv_game_level_in_nick));
        this.anchorMedalView = ((ImageView)this.findViewById(R.id.iv_anchor_medal));
        this.micOrderView = ((BLTextView)this.findViewById(R.id.tv_mic_order));
        this.roleView = ((ImageView)this.findViewById(R.id.iv_role_mask));
        this.nickView.setTypeface(FontUtil.getTypeface(FontType.Regular));
    }

    public void buildNickRight(@NotNull Context context, @NotNull FrameLayout extraLayout) {
        LogInjectManager.info("Inject_SeatView", new Object[]{"buildNickRight", context, extraLayout});
    }

    /**
     * The background hook is called second, after the foreground hook; in this class it adds
     * nothing to the container.
     */
    @Override
    public void buildBackground(@NotNull Context context, @NotNull BLFrameLayout backgroundLayout) {
        LogInjectManager.info("Inject_SeatView", new Object[]{"buildBackground", context, backgroundLayout});
    }

    @Override
    public void buildForeground(@NotNull Context context, @NotNull BLFrameLayout foregroundLayout) {
        LogInjectManager.info("Inject_SeatView", new Object[]{"buildForeground", context, foregroundLayout});
    }

    @Override
    @Nullable
    public ImageView getAnchorMedalView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getAnchorMedalView"});
        return this.anchorMedalView;
    }

    @Override
    @Nullable
    public ZWAvatarView getAvatarView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getAvatarView"});
        return this.avatarView;
    }

    /**
     * This layout has no boss view, so callers always get null and must handle its absence.
     */
    @Override
    @Nullable
    public View getBossView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getBossView"});
        return null;
    }

    /**
     * Likewise there is no lock view in this seat, so null is always returned.
     */
    @Override
    @Nullable
    public View getLockView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getLockView"});
        return null;
    }

    @Override
    @Nullable
    public BLTextView getMicOrderTextView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getMicOrderTextView"});
        return this.micOrderView;
    }

    @Override
    @Nullable
    public BLLinearLayout getNickContainer() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getNickContainer"});
        return this.nickContainer;
    }

    @Override
    @Nullable
    public ImageView getNickGameLevelView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getNickGameLevelView"});
        return this.gameLevelView;
    }

    @Override
    @Nullable
    public TextView getNickTextView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getNickTextView"});
        return this.nickView;
    }

    /**
     * Returns the same roleView as getRoleView, so anything set through either getter changes one
     * image.
     */
    @Override
    @Nullable
    public ImageView getRightRoleView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getRightRoleView"});
        return this.roleView;
    }

    @Override
    @Nullable
    public ImageView getRoleView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getRoleView"});
        return this.roleView;
    }

    @Override
    @Nullable
    public ImageView getSeatEmptyImage() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getSeatEmptyImage"});
        return this.seatEmptyImage;
    }

    /**
     * Builds a new one-element list on every call; changing the list itself does not touch the
     * seat.
     */
    @Override
    @Nullable
    public List<View> getSeatEmptyView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getSeatEmptyView"});
        ArrayList<View> ret = new ArrayList<>(1);
        ret.add(this.seatEmptyLayout);
        return ret;
    }

    @Override
    @Keep
    public long getUid() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getUid"});
        return this.uid;
    }

    @Override
    @NotNull
    public View getView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getView"});
        return this;
    }

    @Override
    @Nullable
    public WaveView getWaveView() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"getWaveView"});
        return this.waveView;
    }

    /**
     * super runs first and the listener second. The listener is kept afterwards, so if the seat is
     * attached and detached again, it runs again.
     */
    @Override
    protected void onDetachedFromWindow() {
        LogInjectManager.info("Inject_SeatView", new Object[]{"onDetachedFromWindow"});
        super.onDetachedFromWindow();
        Function0<Unit> function0 = this.detachListener;
        if (function0 != null) {
            function0.invoke();
        }

    }

    /**
     * Adds one RelativeLayout rule to the foreground, background, empty-seat and avatar params.
     * Rules are only added, never removed, so calls add up: gravity 3 followed by 5 leaves both
     * ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT set. All four views must carry
     * RelativeLayout.LayoutParams, or the casts throw ClassCastException.
     */
    @Override
    public void setContentGravity(int gravity) {
        LogInjectManager.info("Inject_SeatView", new Object[]{"setContentGravity", gravity});
        RelativeLayout.LayoutParams foregroundParam = (RelativeLayout.LayoutParams)this.foregroundLayout.getLayoutParams();
        RelativeLayout.LayoutParams backgroundParam = (RelativeLayout.LayoutParams)this.backgroundLayout.getLayoutParams();
        RelativeLayout.LayoutParams emptyParam = (RelativeLayout.LayoutParams)this.seatEmptyLayout.getLayoutParams();
        RelativeLayout.LayoutParams avatarParam = (RelativeLayout.LayoutParams)this.avatarView.getLayoutParams();
        int rule;
        // map Gravity values (LEFT, RIGHT, TOP, BOTTOM, CENTER, CENTER_VERTICAL) to RelativeLayout rules
        if (gravity == 3) {
            rule = RelativeLayout.ALIGN_PARENT_LEFT;
            foregroundParam.addRule(rule);
            backgroundParam.addRule(rule);
            emptyParam.addRule(rule);
            avatarParam.addRule(rule);
        } else if (gravity == 5) {
            rule = RelativeLayout.ALIGN_PARENT_RIGHT;
            foregroundParam.addRule(rule);
            backgroundParam.addRule(rule);
            emptyParam.addRule(rule);
            avatarParam.addRule(rule);
        } else if (gravity == 48) {
            rule = RelativeLayout.ALIGN_PARENT_TOP;
            foregroundParam.addRule(rule);
            backgroundParam.addRule(rule);
            emptyParam.addRule(rule);
            avatarParam.addRule(rule);
        } else if (gravity == 80) {
            rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
            foregroundParam.addRule(rule);
            backgroundParam.addRule(rule);
            emptyParam.addRule(rule);
            avatarParam.addRule(rule);
        } else if (gravity == 17) {
            rule = RelativeLayout.CENTER_IN_PARENT;
            foregroundParam.addRule(rule);
            backgroundParam.addRule(rule);
            emptyParam.addRule(rule);
            avatarParam.addRule(rule);
        } else if (gravity != 1 && gravity == 16) {
            rule = RelativeLayout.CENTER_VERTICAL;
            foregroundParam.addRule(rule);
            backgroundParam.addRule(rule);
            emptyParam.addRule(rule);
            avatarParam.addRule(rule);
        } else {
            // Every other value lands here and centres horizontally. That includes 1, 0 and
            // combined flags such as LEFT|TOP (3|48 = 51), which match none of the exact
            // comparisons above.
            foregroundParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            backgroundParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            emptyParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            avatarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        // Setting the params back makes each view request a new layout, so the added rule takes
        // effect.
        this.foregroundLayout.setLayoutParams(foregroundParam);
        this.backgroundLayout.setLayoutParams(backgroundParam);
        this.seatEmptyLayout.setLayoutParams(emptyParam);
        this.avatarView.setLayoutParams(avatarParam);
    }

    /**
     * Because of the step below, swapping listeners is itself a trigger: a listener that already
     * ran on a detach runs a second time when it is replaced. The first call finds null and only
     * stores the new listener.
     */
    @Override
    public void setDetachListener(@NotNull Function0<Unit> listener) {
        LogInjectManager.info("Inject_SeatView", new Object[]{"setDetachListener", listener});
        // the previous listener is invoked before it is replaced
        Function0<Unit> old = this.detachListener;
        if (old != null) {
            old.invoke();
        }

        this.detachListener = listener;
    }

    @Override
    public void setUid(long uid) {
        LogInjectManager.info("Inject_SeatView", new Object[]{"setUid", uid});
        this.uid = uid;
    }

    /**
     * Positive sizes are applied as exact pixels and as the view's minimum; zero or a negative
     * value falls back to -1, which is MATCH_PARENT. For example, setWidthHeight(120, 0) gives a
     * width of 120, a minimum width of 120 and a height of MATCH_PARENT.
     */
    @Override
    public void setWidthHeight(int width, int height) {
        LogInjectManager.info("Inject_SeatView", new Object[]{"setWidthHeight", width, height});
        if (width > 0) {
            this.setMinimumWidth(width);
            // The seat's own params are null until it has been given layout params, for example by
            // being added to a parent; in that case only the minimum size is set.
            if (this.getLayoutParams() != null) {
                this.getLayoutParams().width = width;
            }
        } else if (this.getLayoutParams() != null) {
            this.getLayoutParams().width = -1;
        }

        if (height > 0) {
            this.setMinimumHeight(height);
            if (this.getLayoutParams() != null) {
                this.getLayoutParams().height = height;
            }
        } else if (this.getLayoutParams() != null) {
            this.getLayoutParams().height = -1;
        }

        // The foreground and background take the same sizes as the seat, with -1 again meaning
        // MATCH_PARENT; the avatar and empty-seat views are not resized.
        RelativeLayout.LayoutParams foregroundParam = (RelativeLayout.LayoutParams)this.foregroundLayout.getLayoutParams();
        RelativeLayout.LayoutParams backgroundParam = (RelativeLayout.LayoutParams)this.backgroundLayout.getLayoutParams();
        if (width > 0) {
            foregroundParam.width = width;
            backgroundParam.width = width;
        } else {
            foregroundParam.width = -1;
            backgroundParam.width = -1;
        }

        if (height > 0) {
            foregroundParam.height = height;
            backgroundParam.height = height;
        } else {
            foregroundParam.height = -1;
            backgroundParam.height = -1;
        }

        // Setting the params back makes the two containers lay out again at the new size.
        this.foregroundLayout.setLayoutParams(foregroundParam);
        this.backgroundLayout.setLayoutParams(backgroundParam);
    }
}
