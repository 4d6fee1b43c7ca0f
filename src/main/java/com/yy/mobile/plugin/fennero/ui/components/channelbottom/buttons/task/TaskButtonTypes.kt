/*
 * Holds the task-button analytics event types as nested TaskButtonWellatoEvent subclasses.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

open class TaskButtonTypes {
    /**
     * 0030 任务列表按钮点击
     */
    class ListClickButton : TaskButtonWellatoEvent("0030", "任务列表按钮点击")

}
