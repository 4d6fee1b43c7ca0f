/*
 * Two events that share the parent's event id and differ only by label: "0001" for show and "0002"
 * for click.
 */
package channelmsg.airplan

open class AirPlanWellatoEvents {

    /**
     * 展示
     */
    class AirPlanShowEvent : AirPlanWellatoEvent(
        label = "0001",
        desc = "（可跳转）礼物飞机-展示"
    )

    /**
     * 点击
     */
    class AirPlanClickEvent : AirPlanWellatoEvent(
        label = "0002",
        desc = "（可跳转）礼物飞机-点击"
    )
}
