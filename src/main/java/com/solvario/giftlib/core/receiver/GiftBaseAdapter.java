/*
 * Base list adapter that keeps items of type T in an ArrayList and answers the BaseAdapter queries
 * from it. Every call is logged through LogInjectManager under one tag, with the method name and
 * its arguments.
 */
package com.solvario.giftlib.core.receiver;

import android.widget.BaseAdapter;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import java.util.ArrayList;
import java.util.List;

public abstract class GiftBaseAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();
    /**
     * Returns the live list, not a copy, so changes made through it bypass notifyDataSetChanged.
     */
    public List<T> getItems() {
        LogInjectManager.info("Inject_GiftBaseAdapter",new Object[]{"getItems"});
        return items;
    }
    public void setItems(List<T> list) {
        LogInjectManager.info("Inject_GiftBaseAdapter",new Object[]{"setItems",list});
        // The argument is copied, so later edits to the caller's list don't reach the adapter; a
        // null list makes the ArrayList constructor throw.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        LogInjectManager.info("Inject_GiftBaseAdapter",new Object[]{"getCount"});
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        LogInjectManager.info("Inject_GiftBaseAdapter",new Object[]{"getItem",position});
        // Out-of-range positions give null instead of an exception; for example, position 3 with
        // three items returns null.
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        LogInjectManager.info("Inject_GiftBaseAdapter",new Object[]{"getItemId",position});
        // The id is just the position, so ids shift when items are reordered or removed.
        return position;
    }
}
