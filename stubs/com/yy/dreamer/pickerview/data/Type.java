// Stand-in for the host picker view's date-time picker type (com.yy.dreamer.pickerview.data.Type):
// which fields a time picker shows (ALL: date and time).
package com.yy.dreamer.pickerview.data;

public enum Type {
    ALL
}
