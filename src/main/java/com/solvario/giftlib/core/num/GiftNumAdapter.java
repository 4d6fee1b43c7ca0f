/*
 * Backs the gift-count popup list. setGiftNumInfo copies the count rows out of a GiftShowInfo,
 * dropping "全服" combo rows for VIP gifts. getView and bindView render each row either as a title
 * row (number -1) or as a count row with optional level styling and an effect-level tip. The
 * styling level comes from a GiftLevelResolver looked up through ServiceLocator, and
 * GiftNumberUtils applies the gradient, stars and text colour. getView sets the shared tip state
 * (two shown flags and currentPosition) before each bind, so a row's tip depends only on the list
 * contents, not on which rows were bound earlier.
 */
package com.solvario.giftlib.core.num;

import app.gift.level.GiftLevelResolver;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.solvario.giftlib.core.bean.GiftNumber;
import com.solvario.giftlib.core.bean.GiftShowInfo;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for gift counts. The effect-tip flags and currentPosition are rebuilt by getView
 * for each row it binds, from the rows before it.
 */
public class GiftNumAdapter<T> extends BaseAdapter {
    private String logTag = "[礼物栏]礼物数量";

    /**
     * Cached in each row view's tag, so a recycled row skips the findViewById lookups.
     */
    class NumItemViewHolder {
        /**
         * 流光显示
         */
        ViewGroup starRoot;
        /**
         * 数字根部
         */
        ViewGroup amountRoot;
        /**
         * 数字标题
         */
        TextView amountTitle;
        /**
         * 数字内容
         */
        TextView amountText;
        /**
         * 礼物名字/全服
         */
        TextView descText;
        /**
         * 全服
         */
        TextView descAllText;
        /**
         * 礼物位置特效提示
         */
        ImageView effectTipView;
    }

    private Context context;
    private GiftShowInfo<T> giftShowInfo;

    /**
     * The rows actually shown. Only setGiftNumInfo fills it, clearing it first, and getView and
     * getItem index it directly.
     */
    private final List<GiftNumber> giftNumbers = new ArrayList<>();


    /**
     * 记录1级特效提示是否已显示
     */
    private boolean effectLevel1Shown = false;

    /**
     * 记录2级特效提示是否已显示
     */
    private boolean effectLevel2Shown = false;


    /**
     * 是否显示流光
     */
    private boolean showFenmeNix;


    /**
     * 当前处理数量点位置
     */
    private int currentPosition = 0;

    /**
     * The showFenmeNix value given here is the initial styling switch; setShowFenmeNix can change
     * it later, and the change applies from the next bind.
     */
    public GiftNumAdapter(Context context, boolean showFenmeNix) {
        this.context = context;
        this.showFenmeNix = showFenmeNix;
        Logger.debug(logTag, "流光颜色=" + showFenmeNix);
    }


    /**
     * Fills one row. A null number or holder leaves the recycled view as it was. Title rows return
     * early, so they never get level styling or a tip.
     */
    private void bindView(GiftNumber giftNumber, NumItemViewHolder viewHolder, int position) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"bindView", giftNumber, viewHolder, position});
        if (giftNumber == null || viewHolder == null) {
            return;
        }
        if (context != null) {
            // Applied on every bind; with a null context the font stays as the layout set it.
            viewHolder.amountText.setTypeface(FontUtils.getTypeface(context, FontUtils.FontType.YYNumber));
        }
        // -1 marks a header row whose getDesc text goes into amountTitle. GiftNumberUtils receives
        // level 0 together with the row's position and the total count.
        if (giftNumber.getNumber() == -1) { //标题栏
            viewHolder.amountText.setVisibility(View.GONE);
            viewHolder.descText.setVisibility(View.GONE);
            viewHolder.descAllText.setVisibility(View.GONE);
            viewHolder.amountTitle.setVisibility(View.VISIBLE);
            viewHolder.amountTitle.setText(giftNumber.getDesc());
            GiftNumberUtils.INSTANCE.setGradient(0, viewHolder.amountRoot, position, getCount());
            viewHolder.starRoot.setVisibility(View.GONE);
            viewHolder.effectTipView.setVisibility(View.GONE);
            return;
        } else {
            // Restores every view that a title row hides, since this holder may come from a
            // recycled title row.
            viewHolder.starRoot.setVisibility(View.VISIBLE);
            viewHolder.amountText.setVisibility(View.VISIBLE);
            viewHolder.descAllText.setVisibility(View.GONE);
            viewHolder.descText.setVisibility(View.VISIBLE);
            viewHolder.amountTitle.setVisibility(View.GONE);
        }
        if (giftNumber.getNumber() > 0) {
            String content = String.valueOf(giftNumber.getNumber());
            // For example, number 10 with combo 3 shows "10x3" and swaps descText for descAllText,
            // while combo 0 or 1 shows just "10".
            if (giftNumber.getComboCnt() > 1) {
                content = giftNumber.getNumber() + "x" + giftNumber.getComboCnt();
                viewHolder.descAllText.setVisibility(View.VISIBLE);
                viewHolder.descText.setVisibility(View.GONE);
            }
            viewHolder.amountText.setText(content);
            viewHolder.amountText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.amountText.setVisibility(View.GONE);
        }
        // Both description views get the text so that either one can be the visible one.
        viewHolder.descText.setText(giftNumber.getDesc());
        viewHolder.descAllText.setText(giftNumber.getDesc());

        // With styling on, one level from getFenmeNix drives the gradient, stars and number
        // colour, and is written to the star root as "star_level_N". With styling off, -1 goes to
        // all three and the description is fixed at "star_level_0".
        if (showFenmeNix) {
            int fenmeNix = getFenmeNix(giftNumber);
            Logger.info(logTag, "流光等级=" + fenmeNix);
            GiftNumberUtils.INSTANCE.setGradient(fenmeNix, viewHolder.amountRoot, position, getCount());
            GiftNumberUtils.INSTANCE.setStarIcons(fenmeNix, viewHolder.starRoot);
            GiftNumberUtils.INSTANCE.setNumberTextColor(fenmeNix, viewHolder.amountText);
            viewHolder.starRoot.setContentDescription(String.format("star_level_%d", fenmeNix));
            Logger.info(logTag, "star_root content description=" + viewHolder.starRoot.getContentDescription());
        } else {
            Logger.info(logTag, "无流光颜色");
            GiftNumberUtils.INSTANCE.setGradient(-1, viewHolder.amountRoot, position, getCount());
            GiftNumberUtils.INSTANCE.setStarIcons(-1, viewHolder.starRoot);
            GiftNumberUtils.INSTANCE.setNumberTextColor(-1, viewHolder.amountText);
            viewHolder.starRoot.setContentDescription(String.format("star_level_0"));
            Logger.info(logTag, "star_root content description=" + viewHolder.starRoot.getContentDescription());
        }
        // Runs last, after descText holds its text, because setEffectLevelTip compares that text
        // with "全服".
        setEffectLevelTip(viewHolder, giftNumber);
    }

    /**
     * 获取流光等级
     */
    private int getFenmeNix(GiftNumber giftNumber) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"getFenmeNix", giftNumber});
        GiftLevelResolver fenmeNixResolver
                = (GiftLevelResolver) ServiceLocator.getService(GiftLevelResolver.class);
        if (fenmeNixResolver != null) {
            return fenmeNixResolver.getFenmeNix(giftShowInfo,
                    giftNumber.getLevel(),
                    giftNumber.getNumber());
        } else {
            return 0;
        }
    }


    /**
     * 是否显示档位特效提示
     */
    private boolean isShowEffectLevelTip(GiftNumber giftNumber) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"isShowEffectLevelTip", giftNumber});
        int effectLevel = giftNumber.getEffectLevel();
        if (effectLevel > 0) {
            // 档位特效相同,显示最后一个
            if (currentPosition + 1 < giftNumbers.size()) {
                GiftNumber nextGiftNumber = giftNumbers.get(currentPosition + 1);
                if (nextGiftNumber.getEffectLevel() == effectLevel) {
                    return false;
                }
                return isTargetLevelShow(effectLevel);
            } else {
                return isTargetLevelShow(effectLevel);
            }
        }
        return false;
    }

    /**
     * 重置
     */
    private void resetEffectTipProcess() {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"resetEffectTipPrecess"});
        effectLevel1Shown = false;
        effectLevel2Shown = false;
        currentPosition = 0;
    }

    /**
     * 档位特效提示显示处理
     */
    private void setEffectLevelTip(NumItemViewHolder viewHolder, GiftNumber giftNumber) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"setEffectLevelTip", viewHolder, giftNumber});
        if (isShowEffectLevelTip(giftNumber)) {
            int effectLevel = giftNumber.getEffectLevel();
            // Compares against the text bindView just set, so a "全服" row gets no tip even when it
            // is the last of its run.
            if (!viewHolder.descText.getText().equals("全服")) {
                if (effectLevel == 1) {
                    viewHolder.effectTipView.setVisibility(View.VISIBLE);
                    viewHolder.effectTipView.setImageDrawable(context.getResources().getDrawable(R.drawable.level1_effect_tip));
                    effectLevel1Shown = true;
                    Logger.debugFormat(logTag, "showEffectLevelTip: ", viewHolder.descText.getText());
                    return;
                } else if (effectLevel == 2) {
                    viewHolder.effectTipView.setVisibility(View.VISIBLE);
                    viewHolder.effectTipView.setImageDrawable(context.getResources().getDrawable(R.drawable.level2_effect_tip));
                    effectLevel2Shown = true;
                    Logger.debugFormat(logTag, "showEffectLevelTip: ", viewHolder.descText.getText());
                    return;
                }
            }
        }
        viewHolder.effectTipView.setVisibility(View.GONE);
    }


    /**
     * 按之前的行重建档位特效提示标记
     */
    private void restoreEffectTipFlags(int position) {
        effectLevel1Shown = false;
        effectLevel2Shown = false;
        for (int i = 0; i < position && i < giftNumbers.size(); i++) {
            GiftNumber g = giftNumbers.get(i);
            int level = g.getEffectLevel();
            // A row is last of its run when it is the final row or the next row's level differs;
            // for levels [2, 2], only index 1 is last.
            boolean last = i + 1 >= giftNumbers.size() || giftNumbers.get(i + 1).getEffectLevel() != level;
            if (g.getNumber() != -1 && last && !"全服".equals(g.getDesc())) {
                if (level == 1) {
                    effectLevel1Shown = true;
                } else if (level == 2) {
                    effectLevel2Shown = true;
                }
            }
        }
    }

    /**
     * 处理相应数量显示
     */
    private boolean isTargetLevelShow(int efffectLevel) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"showTargetLevelShow", efffectLevel});
        if (efffectLevel <= 0) {
            return false;
        } else {
            if (efffectLevel == 1) {
                return !effectLevel1Shown;
            } else {
                return !effectLevel2Shown;
            }
        }
    }


    /**
     * Replaces the whole row list and resets the tip state before notifying the list. giftShowInfo
     * must not be null, since its number list is read directly. For a VIP gift, a row with a
     * positive combo count whose trimmed description equals "全服" (ignoring case) is skipped; all
     * other rows are kept in order. If StringUtils2.isEmpty reports the source list empty, the
     * adapter ends up with no rows.
     */
    public void setGiftNumInfo(GiftShowInfo<T> giftShowInfo, boolean isVipGift) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"setGiftNumInfo", giftShowInfo, isVipGift});
        this.giftShowInfo = giftShowInfo;
        giftNumbers.clear();
        resetEffectTipProcess();
        final List<GiftNumber> list = giftShowInfo.getNumberList();
        if (!StringUtils2.isEmpty(list)) {
            for (GiftNumber giftNumber : list) {
                String desc = giftNumber.getDesc();
                if (isVipGift && giftNumber.getComboCnt() > 0) {
                    if (desc != null) {
                        if ("全服".equalsIgnoreCase(desc.trim())) {
                            continue;
                        }
                    }
                }
                giftNumbers.add(giftNumber);
            }
        }

        // The rebind that follows binds row 0 first, which resets the tip state again.
        notifyDataSetChanged();
    }


    /**
     * Does not notify the list; the new value applies from the next getView. GiftNumPopupView
     * triggers that by calling setGiftNumInfo right afterwards.
     */
    public void setShowFenmeNix(boolean showFenmeNix) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"setShowFenmeNix", showFenmeNix});
        this.showFenmeNix = showFenmeNix;
        Logger.debug(logTag, "流光颜色=" + showFenmeNix);
    }

    @Override
    public int getCount() {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"getCount"});
        return giftNumbers.size();
    }

    /**
     * Reads the list directly, so a position outside 0 to getCount()-1 throws from ArrayList.
     */
    @Override
    public Object getItem(int position) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"getItem", position});
        return giftNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across setGiftNumInfo calls.
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"getItemId", position});
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogInjectManager.info("Inject_GiftNumListAdapter", new Object[]{"getView", position, convertView, parent});
        NumItemViewHolder holder;
        View view = convertView;
        // Inflates and caches a new holder only when there is no view to recycle. A recycled view
        // must carry a NumItemViewHolder tag set here.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_amount_list_item, parent, false);
            holder = new NumItemViewHolder();
            holder.starRoot = (ViewGroup) view.findViewById(R.id.star_root);
            holder.amountRoot = (ViewGroup) view.findViewById(R.id.amount_root);
            holder.amountTitle = (TextView) view.findViewById(R.id.amount_title);
            holder.amountText = (TextView) view.findViewById(R.id.amount_text);
            holder.descText = (TextView) view.findViewById(R.id.description);
            holder.descAllText = view.findViewById(R.id.tv_description_all);
            holder.effectTipView = (ImageView) view.findViewById(R.id.iv_effect_tip);
            view.setTag(holder);
        } else {
            holder = (NumItemViewHolder) view.getTag();
        }
        // currentPosition must be set before bindView because the tip logic looks ahead to
        // position + 1. The tip flags are rebuilt from the rows before position.
        currentPosition = position;
        if (position == 0) {
            resetEffectTipProcess();
        }
        restoreEffectTipFlags(position);
        bindView(this.giftNumbers.get(position), holder, position);
        return view;
    }
}
