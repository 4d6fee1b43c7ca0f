// Stand-in for the athena screen helper under the name EventBus (tv.athena.util.common): the
// screen's sizes, from ScreenUtils.
package tv.athena.util.common;

public final class EventBus {
    private EventBus() {
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenFullHeight() {
        return ScreenUtils.getFullScreenHeight();
    }
}
