package app.util;

import pickerview.model.CalendarTime;

import android.view.View;

/**
 * View utils.
 */
public class ViewUtils {
    /**
     * Hide views, GONE.
     * @param views the views we want to hide.
     */
    public static void hideViews(View... views){
        // An empty array does nothing; a null element throws NullPointerException.
        for (int i = 0; i < views.length; i++){
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * If the given calendar time's value represent by given fields,
     * we return true, otherwise we return false.
     * @param source the calendar time source.
     * @param fields the values to compare with year, month, day and hour, in that order.
     * @return true if all given fields match, false otherwise or for more than four fields.
     */
    public static boolean matchesFields(CalendarTime source,int... fields){
        // Stays false throughout: each mismatch returns it, and the end returns its negation.
        boolean matches = false;
        // Fields are compared as a prefix, so one field checks only year and four check down to
        // hour.
        switch (fields.length){
            case 1:
                if(!(source.year == fields[0])){
                    return matches;
                }
                break;
            case 2:
                if(!(source.year == fields[0] && source.month == fields[1])){
                    return matches;
                }
                break;
            case 3:
                if(!(source.year == fields[0] && source.month == fields[1] && source.day == fields[2] )){
                    return matches;
                }
                break;
            case 4:
                if(!(source.year == fields[0] && source.month == fields[1] && source.day == fields[2] && source.hour == fields[3])){
                    return matches;
                }
                break;
            // Zero fields or more than four always return false.
            default:
                return matches;
        }
        return !matches;
    }
}
