/*
 * Declares a contract for managing custom ActionInfo entries by tag, showing and hiding the live
 * menu and slide menus, and tracking slide-menu red-dot keys. It also declares getters and setters
 * for live-room state: call-up remaining time, the share-tip mark, audio start time, code-rate
 * layout visibility, brightness, screen orientation and screen-element visibility, plus a
 * join-channel success count. Component lifecycle hooks are declared for init, init finish and
 * uninit. No behaviour is defined here; every member is left to implementations.
 */
package com.yy.mobile.ui.basicfunction.uicore;

import gather.state.GatherState;

import com.yy.mobile.ui.basicfunction.ActionInfo;

import java.util.List;

public interface IBasicFunctionCore {

    void onComponentInit();

    void onComponentInitFinish();

    void onComponentUnInit();

    boolean setAction(ActionInfo actionInfo);

    /**
     * Tags here are matched against ActionInfo.actionTag, the same field ActionInfo.equals uses as
     * identity.
     */
    void removeActionByTag(final String tag);

    // 显示
    void showActionByTag(final String tag);

    // 隐藏
    void hideActionByTag(final String tag);

    List<ActionInfo> getCustomActionList();

    /**
     * The overload takes a flag tied to forcing the share board hidden; the no-argument form omits
     * it.
     */
    void showLiveMenuComponent(boolean bForceHideShareBoard);

    void showLiveMenuComponent();

    void hideLiveMenuComponent();

    List<String> getSlideMenuRedDotList();

    void addSlideMenuRedDot(String key);

    void removeSlideMenuRedDot(String key);

    /**
     * Slide-menu state is an int, while the slide-function component is tracked as a boolean.
     */
    void updateSlideMenusComponentState(int state);

    int getSlideMenusComponentState();

    void showSlideComponent();

    void hideSlideComponent();

    void updateSlideFunctionComponentState(boolean show);

    boolean isSlideFunctionComponentShowing();

    long getCallUpRemainTime();

    void setCallUpRemainTime(long time);

    boolean isShareTipsMark();

    void setShareTipsMark(boolean isShareTipsMark);

    public void setAudioStartTime(long audioStartTime);

    long getAudioStartTime();

    long getRegistAudioListenerTime();

    boolean isCodeRateLayoutShow();

    void setCodeRateLayoutShow(boolean isCodeRateLayoutShow);

    void setFunctionMenuOptionList(List<FunctionMenuOption> mFunctionMenuOptionList);

    List<FunctionMenuOption> getFunctionMenuOptionList();


    void clearData();

    /**
     * 设置直播间的亮度数据
     */
    void setLiveRoomBrightnessCache(int liveRoomBrightness);

    /**
     * 获取直播间的亮度数据
     */
    int getLiveRoomBrightnessCache();

    /**
     * 设置操作亮度状态
     */
    void setBrightnessHolder(GatherState holder);

    /**
     * 获取操作亮度状态
     */
    GatherState getBrightnessHolder();

    public int getScreenOrientation();

    public void setScreenOrientation(int orientation);


    void onSlideFunctionOnExecute(final FunctionMenuOption option);

    void showScreenElementsView();

    void hideScreenElementsView();

    boolean isScreenElementsShowing();

    /**
     * These three options are the values carried by the function-menu option list and passed to
     * onSlideFunctionOnExecute.
     */
    enum FunctionMenuOption {
        LISTENSHOW,
        PRIVATECHAT,
        SUB_CHANNEL,
    }

    /**
     * Takes a batch of ActionInfo, whereas setAction takes a single entry.
     */
    void addExpandBizFunctionList(List<ActionInfo> actionInfoList);

    int getJoinChannelSuccessCount();
}
