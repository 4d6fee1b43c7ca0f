/*
 * Game API that starts channel, minimized and live-room statistics reporting.
 */
package app.liveroom;

import ServiceLocator2.BaseGameApi;

public interface LiveStatisticReporter extends BaseGameApi {
    void initChnDoReport();

    void startMinimizeStatistic();

    void startLiveRoomStatistic();

}
