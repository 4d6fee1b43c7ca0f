// Stand-in for the host's EditText helper (com.yy.mobile.util.EditTextUtils).
package com.yy.mobile.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public final class EditTextUtils {
    private EditTextUtils() {
    }

    /** Limits the text to maxLength characters, keeping the view's other filters. */
    public static void setMaxLength(EditText editText, int maxLength) {
        if (editText == null) {
            return;
        }
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : editText.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }
}
