// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no registry here
// serves: a scrolling row of title tabs for a ViewPager. Its first child holds one tab per page: a
// title view (id tv_tab_title) filled from the adapter's page title and a hidden message dot; a click
// on a tab shows its page, and the page shown colours its tab with the selected text colour and draws
// the indicator under it. A change of the adapter's pages redraws the tabs.
package com.flyco.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = Color.argb(0xAA, 0xFF, 0xFF, 0xFF);
    private float textSizePx;
    private float indicatorHeightPx;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorHeightPx = dp(2);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Redraws the tabs when the adapter's pages change; registered with one adapter at a time. */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };
    private PagerAdapter observedAdapter;

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Unlike FlycoTabLayout, which redraws its tabs only when notifyDataSetChanged is called,
        // this stub watches the adapter and redraws on each change of its pages, letting go of any
        // earlier adapter first.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = vp.getAdapter();
        observedAdapter.registerDataSetObserver(adapterObserver);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        int titleId = getResources().getIdentifier("tv_tab_title", "id", getContext().getPackageName());
        for (int i = 0; i < count; i++) {
            TextView title = new TextView(getContext());
            if (titleId != 0) title.setId(titleId);
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text != null ? text : "");
            title.setGravity(Gravity.CENTER);
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            MsgView msg = new MsgView(getContext());
            msg.setVisibility(GONE);
            tab.addView(msg, new FrameLayout.LayoutParams((int) dp(6), (int) dp(6), Gravity.TOP | Gravity.END));
            tab.setOnClickListener(v -> onTabClick(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        currentTab = viewPager != null ? viewPager.getCurrentItem() : 0;
        updateTabStyles();
    }

    private void onTabClick(int position) {
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        invalidate();
    }

    /** Selects a tab: the view pager moves to it when one is set, and the tab styles follow. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null && viewPager.getCurrentItem() != currentTab) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public TextView getTitleView(int tab) {
        View view = tabsContainer.getChildAt(tab);
        return view != null ? (TextView) ((ViewGroup) view).getChildAt(0) : null;
    }

    public MsgView getMsgView(int position) {
        // A position past the last tab gives null here, so showDot, hideMsg and setMsgMargin do
        // nothing; FlycoTabLayout uses the last tab instead.
        View view = tabsContainer.getChildAt(position);
        return view != null ? (MsgView) ((ViewGroup) view).getChildAt(1) : null;
    }

    /** Shows the tab's message mark as a dot, without a count. */
    public void showDot(int position) {
        MsgView msg = getMsgView(position);
        if (msg == null) return;
        msg.setText("");
        msg.setVisibility(VISIBLE);
    }

    /** Hides the tab's message mark. */
    public void hideMsg(int position) {
        MsgView msg = getMsgView(position);
        if (msg != null) msg.setVisibility(GONE);
    }

    /** Moves the tab's message mark by the given dp from the tab's top right corner. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msg = getMsgView(position);
        if (msg == null) return;
        // FlycoTabLayout places the mark from the end of the title's text and centres it on that
        // text; this stub counts both values from the tab's top right corner, so the same numbers
        // land elsewhere.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.rightMargin = (int) dp(leftPadding);
        lp.topMargin = (int) dp(bottomPadding);
        msg.setLayoutParams(lp);
    }

    /** The indicator's height in dp. */
    public void setIndicatorHeight(float indicatorHeight) {
        indicatorHeightPx = dp(indicatorHeight);
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    /** The size in sp. */
    public void setTextsize(float textsize) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textsize, getResources().getDisplayMetrics());
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeightPx, tab.getRight(), getHeight(), indicatorPaint);
    }

    /**
     * Empty in this stub: the indicator jumps only once a page is selected, and the row never
     * scrolls to the current tab; FlycoTabLayout moves both with the scroll offset here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
