// Stand-in for FlowLayout (com.zhy.view.flowlayout), which no registry here serves:
// the items of a TagFlowLayout and the view of each; it is told when a tag is selected or not, and
// names the tags selected from the start.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> tagDatas;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        tagDatas = datas != null ? datas : new ArrayList<>();
    }

    void setOnDataChanged(Runnable listener) {
        onDataChanged = listener;
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) onDataChanged.run();
    }

    /** Takes new items and shows them (the published FlowLayout has no such member; the name says what it does). */
    public void setData(List<T> datas) {
        tagDatas = datas != null ? datas : new ArrayList<>();
        notifyDataChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    public boolean setSelected(int position, T t) {
        return false;
    }
}
