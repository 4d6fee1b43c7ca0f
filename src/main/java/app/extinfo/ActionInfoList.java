/*
 * Immutable holder for a list of ActionInfo entries; the getter returns the same list reference it
 * was given.
 */
package app.extinfo;

import com.yy.mobile.ui.basicfunction.ActionInfo;

import java.util.List;

public final class ActionInfoList {
    private final List<ActionInfo> actions;
    public ActionInfoList(List<ActionInfo> actions) { this.actions = actions; }
    public List<ActionInfo> getActions() { return actions; }
}
