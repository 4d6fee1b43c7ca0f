/*
 * Gives a ViewPager a list of prebuilt page views, each titled by the category at the same index.
 * setData refills both lists in place and calls notifyDataSetChanged. The pager then calls
 * getCount, instantiateItem and destroyItem, which attach and detach those same View objects.
 * Because the key object is the view itself, isViewFromObject matches by identity. Every method
 * first logs its name and arguments through LogInjectManager.
 */
package com.yy.dreamer.findplay.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameCategory;

import java.util.ArrayList;
import java.util.List;

public class GameSelectPagerAdapter extends PagerAdapter {

    /**
     * Pages are reused rather than rebuilt; setData changes only the contents of this list and
     * never replaces the list object.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<RecommendGameCategory> categories = new ArrayList<>();

    /**
     * Pages and categories are paired by index, so categories must be at least as long as pages;
     * for example, with three pages and two categories, asking for the title at position 2 goes
     * past the end of categories.
     */
    public void setData(List<View> pages, List<RecommendGameCategory> categories) {
        LogInjectManager.info("Inject_GameSelectPagerAdapter", new Object[]{"setData", pages, categories});
        pageViews.clear();
        pageViews.addAll(pages);
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LogInjectManager.info("Inject_GameSelectPagerAdapter", new Object[]{"destroyItem", container, new Integer(position), object});
        // Removes by object rather than by position; the view has to leave the container before
        // instantiateItem can add the same View again.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        LogInjectManager.info("Inject_GameSelectPagerAdapter", new Object[]{"getCount"});
        return pageViews.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        LogInjectManager.info("Inject_GameSelectPagerAdapter", new Object[]{"getPageTitle", new Integer(position)});
        return categories.get(position).getName();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LogInjectManager.info("Inject_GameSelectPagerAdapter", new Object[]{"instantiateItem", container, new Integer(position)});
        container.addView(pageViews.get(position));
        // Returns the same View it added, and that View is the key object later passed to
        // destroyItem and isViewFromObject.
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        LogInjectManager.info("Inject_GameSelectPagerAdapter", new Object[]{"isViewFromObject", view, object});
        return view == object;
    }

}
