// Stand-in for FlowLayout (com.zhy.view.flowlayout), which no registry here serves:
// a FlowLayout of an adapter's tags that keeps which are selected: a click unselects a selected tag,
// or selects it (moving the selection when one at most may be selected, and doing nothing when the
// most allowed are already selected), and then tells the click listener. The most allowed come from
// setMaxSelectCount or the layout's max_select.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.lib.dorviria.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each adapter view is added as a direct child here, whereas the published TagFlowLayout wraps
 * every tag in its own TagView container, so getChildAt(position) gives the adapter's view itself;
 * this stub also offers no OnSelectListener.
 */
public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private int selectedMax = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        selectedMax = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        adapter.setOnDataChanged(this::changeAdapter);
        selected.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setMaxSelectCount(int count) {
        if (selected.size() > count && count >= 0) selected.clear();
        selectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        Set<Integer> keep = new LinkedHashSet<>(selected);
        selected.clear();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            Object item = tagAdapter.getItem(i);
            View tagView = tagAdapter.getView(this, i, item);
            addView(tagView);
            final int position = i;
            tagView.setOnClickListener(v -> {
                doSelect(v, position);
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
            if (keep.contains(i) || tagAdapter.setSelected(i, item)) {
                select(tagView, i);
            }
        }
    }

    private void select(View view, int position) {
        selected.add(position);
        view.setSelected(true);
        tagAdapter.onSelected(position, view);
    }

    private void unselect(int position) {
        selected.remove(position);
        View view = getChildAt(position);
        if (view == null) return;
        view.setSelected(false);
        tagAdapter.unSelected(position, view);
    }

    private void doSelect(View view, int position) {
        if (selected.contains(position)) {
            unselect(position);
            return;
        }
        if (selectedMax == 1 && selected.size() == 1) {
            unselect(selected.iterator().next());
        } else if (selectedMax > 0 && selected.size() >= selectedMax) {
            return;
        }
        select(view, position);
    }
}
