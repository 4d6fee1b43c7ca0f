/*
 * Two events, show and click, built on one base with distinct labels.
 */
package event.airplane

open class AirPlaneEvents {
    /**
     * 展示事件
     */
    class ShowEvent : AirPlaneWellatoEvent("0001", "（可跳转）礼物飞机-展示")

    /**
     * 点击事件
     */
    class ClickEvent : AirPlaneWellatoEvent("0002", "（可跳转）礼物飞机-点击")
}
