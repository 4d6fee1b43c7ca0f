/*
 * Holds a private log tag constant for the task data source.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

object  TaskDataSourceTags {
    private const val tag = "TaskDataSource"
}
