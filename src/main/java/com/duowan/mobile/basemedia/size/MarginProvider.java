package com.duowan.mobile.basemedia.size;

/**
 * Margin提供者
 */
public interface MarginProvider {

    /**
     * 统一默认的margin值为顶部133dp
     */
    int DEFAULT_TOP_MARGIN = 133;

    /**
     * 返回顶部与父容器的Margin值，单位为像素
     *
     * @return 顶部的margin
     */
    int getTopMargin();

    /**
     * 返回左边的Margin值，单位为像素
     *
     * @return 左边的margin
     */
    int getLeftMargin();

    /**
     * 返回底部的Margin值，单位为像素
     *
     * @return 底部的margin
     */
    int getBottomMargin();

    /**
     * 返回右边的Margin值，单位为像素
     *
     * @return 右边的margin
     */
    int getRightMargin();

}
