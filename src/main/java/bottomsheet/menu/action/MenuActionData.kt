package bottomsheet.menu.action

import com.yy.dreamer.bottomsheet.model.MenuInfo

/**
 * The menu data of an action as a property (action.data), as the menu code reads and sets it:
 * getData and setData of the action.
 */
var MenuAction.data: MenuInfo?
    get() = getData()
    set(value) {
        if (value != null) setData(value)
    }
