package app.mic;

/**
 * Orientation arrives as a plain int; this interface defines no allowed values.
 */
public interface MicCardView {
    /**
     * 显示麦位满图。
     *
     * @param micCardInfo 麦位满列表的图片的地址链接以及显示的模式。
     */
    void showMicCard(MicCardInfo micCardInfo);

    /**
     * 隐藏麦位满图
     */
    void hideMicCard();

    /**
     * 调整横竖屏的状态
     */
    void switchOrientation(int orientation);
}
