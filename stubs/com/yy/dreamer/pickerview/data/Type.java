// Stand-in for the host picker view's date-time picker type (com.yy.dreamer.pickerview.data.Type):
// which fields a time picker shows; the code uses ALL.
package com.yy.dreamer.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_HOUR_MIN
}
