/*
 * A PopupWindow that lists gift counts above an anchor view and reports the tapped row. The
 * constructor builds the content once, with a GiftNumAdapter whose styling starts on only in voice
 * rooms. show locates the anchor on screen, places the window above it, loads the rows into the
 * adapter and resizes the ListView to fit every row. Taps travel from the ListView through the
 * adapter's getItem to the registered GiftNumClickListener.
 */
package com.solvario.giftlib.core.num;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.solvario.giftlib.core.bean.GiftNumber;
import com.solvario.giftlib.core.bean.GiftShowInfo;
import com.duowan.mobile.dispatcher.model.RoomType;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.log.Logger;

import java.util.List;

public class GiftNumPopupView extends PopupWindow {
    private String logTag = "[礼物栏]礼物数量";
    private ListView listView;
    private RoomType roomType;
    private GiftNumAdapter adapter;
    private Context context;

    private GiftNumClickListener onItemClickListener;

    /**
     * roomType must be set before createView, which reads it to pick the adapter's initial styling
     * flag.
     */
    public GiftNumPopupView(final RoomType roomType, Context context) {
        super(context);
        this.roomType = roomType;
        this.context = context;
        createView(context);
    }

    /**
     * 创建礼物数量弹框View
     */
    private void createView(Context context) {
        LogInjectManager.info("Inject_GiftNumListPopupView", new Object[]{"createView", context});
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.com_gift_amount_list_layout, null);
        listView = (ListView) v.findViewById(R.id.lv_gift_amount_list);

        setContentView(v);
        // Gives the window a non-null background that draws nothing visible.
        setBackgroundDrawable(createBackgroundDrawable());
        // Together with setFocusable, the window takes focus and is also told about touches
        // outside its bounds.
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.com_gift_amount_list_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only ROOM_VOICE starts with styling on. For ROOM_LOVE, show overrides the flag from each
        // GiftShowInfo, and other rooms keep it off.
        adapter = new GiftNumAdapter(context, roomType == RoomType.ROOM_VOICE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogInjectManager.info("Inject_GiftNumListPopupView$1",
                        new Object[]{"onItemClick", parent, view, position, id});
                // With no listener set, the tap is ignored. The item passed on is the adapter's
                // row at that position, so it reflects any VIP filtering.
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick((GiftNumber) adapter.getItem(position));
                }
            }
        });
    }

    /**
     * 创建透明背景
     */
    private Drawable createBackgroundDrawable() {
        LogInjectManager.info("Inject_GiftNumListPopupView", new Object[]{"getDrawable"});
        Paint paint;
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        paint = shapeDrawable.getPaint();
        paint.setColor(Color.TRANSPARENT);
        return shapeDrawable;
    }

    /**
     * Returns the view's screen bounds, or null for a null view or when getLocationOnScreen throws
     * NullPointerException. For a 60x40 view at screen point (100, 800), the result is left 100,
     * top 800, right 160, bottom 840.
     */
    private static Rect locateView(View v) {
        LogInjectManager.info("Inject_GiftNumListPopupView", new Object[]{"locateView", v});
        Rect loc = null;
        int[] location = new int[2];
        if (v == null) {
            return null;
        }

        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return loc;
        }

        loc = new Rect();
        loc.left = location[0];
        loc.top = location[1];
        loc.right = loc.left + v.getWidth();
        loc.bottom = loc.top + v.getHeight();
        return loc;
    }


    /**
     * Sizes the list to show every row without scrolling. Each row is built by the adapter with no
     * recycled view, measured with unspecified specs through measure(0, 0), and the heights are
     * summed with one divider between each pair. For example, three 40-pixel rows with a 2-pixel
     * divider give 120 + 2 x 2 = 124. The ListView must already have layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        LogInjectManager.info("Inject_GiftNumListPopupView", new Object[]{"setListViewHeightBasedOnChildren", listView});
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int totalCount = listAdapter.getCount();
        for (int i = 0; i < totalCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * True only in love rooms, where each show applies the gift's own styling setting.
     */
    private boolean showColorfulBg() {
        LogInjectManager.info("Inject_GiftNumListPopupView", new Object[]{"showColorfulBg"});
        return roomType == RoomType.ROOM_LOVE;
    }

    public void setOnNumItemClickListener(GiftNumClickListener onItemClickListener) {
        LogInjectManager.info("Inject_GiftNumListPopupView", new Object[]{"setOnNumItemClickListener", onItemClickListener});
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does nothing when giftShowInfo, the anchor's bounds or the number list is null. The window's
     * top is the anchor's top, minus an estimated height (list size x 35 passed through
     * DensityUtil.dip2px), minus a 7-unit margin also converted by dip2px. For example, converted
     * values of 350 and 14 with an anchor top of 1000 give popTop 636. The window is shown first,
     * and only then is the data loaded and the list height measured.
     */
    public <T> void show(View location, GiftShowInfo<T> giftShowInfo, boolean isVipGift) {
        LogInjectManager.info("Inject_GiftNumListPopupView", new Object[]{"show", location, giftShowInfo, isVipGift});
        Logger.debugFormat(logTag, "show amount pop view, giftInfo: %s", giftShowInfo);
        if (giftShowInfo == null) {
            Logger.warn(logTag, "giftinfo is null");
            return;
        }
        final List mNumberList = giftShowInfo.getNumberList();
        Rect rect = locateView(location);
        if (rect == null || mNumberList == null) {
            return;
        }

        int popHeight = DensityUtil.dip2px(context, mNumberList.size() * 35.0F);
        int marginTop = DensityUtil.dip2px(context, 7.0F);
        int popLeft = rect.left;
        int popTop = rect.top - popHeight - marginTop;
        Logger.debug("Marlowe", "top=" + rect.top + ",list=" + mNumberList.size());
        showAtLocation(location, Gravity.NO_GRAVITY, popLeft, popTop);

        //设置礼物数量数据源
        if (null != adapter) {
            // The styling flag is set before setGiftNumInfo because only setGiftNumInfo notifies
            // the adapter, and that rebind picks up the new flag.
            if (showColorfulBg()) {
                adapter.setShowFenmeNix(giftShowInfo.isShowNumberFenmeNix());
            }
            adapter.setGiftNumInfo(giftShowInfo, isVipGift);
        }

        if (null != listView) {
            // Runs after the adapter has its new rows, so the measured height matches the loaded
            // data.
            setListViewHeightBasedOnChildren(listView);
            listView.invalidate();
        }
    }
}
