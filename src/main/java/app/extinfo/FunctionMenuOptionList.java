/*
 * Immutable holder for a list of FunctionMenuOption entries from IBasicFunctionCore.
 */
package app.extinfo;

import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;

import java.util.List;

public final class FunctionMenuOptionList {
    /**
     * The reference is kept as passed, so later edits to the caller's list show through the
     * getter.
     */
    private final List<IBasicFunctionCore.FunctionMenuOption> menuOptions;
    public FunctionMenuOptionList(List<IBasicFunctionCore.FunctionMenuOption> menuOptions) { this.menuOptions = menuOptions; }
    public List<IBasicFunctionCore.FunctionMenuOption> getMenuOptions() { return menuOptions; }
}
