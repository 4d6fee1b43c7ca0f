/*
 * Mutable holder for the exit prompt's flag and texts, read field by field.
 */
package com.duowan.mobile.basemedia.api.exitdiallog;

public class ExitDialogInfo {
    public boolean showExit;
    public String title;
    public String content;
    public String confirmText;
}
