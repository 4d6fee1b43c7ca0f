/*
 * Callback that receives the GiftNumber a user taps in the count popup.
 */
package com.solvario.giftlib.core.num;

import com.solvario.giftlib.core.bean.GiftNumber;

public interface GiftNumClickListener {

    /**
     * 礼物列表弹框item点击事件
     */
    void onItemClick(GiftNumber giftNumber);
}
