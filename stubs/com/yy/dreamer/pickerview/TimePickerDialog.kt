// Stand-in for the host app's time picker dialog (com.yy.dreamer.pickerview.TimePickerDialog): picks a date and time
// and hands it on, in milliseconds.
package com.yy.dreamer.pickerview

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import java.util.Calendar

open class TimePickerDialog : AppCompatDialogFragment() {
    /** Told the picked time. */
    var onPicked: ((TimePickerDialog, Long) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = Calendar.getInstance()
        return DatePickerDialog(requireContext(), { _, year, month, day ->
            val picked = Calendar.getInstance().apply { set(year, month, day) }
            onPicked?.invoke(this, picked.timeInMillis)
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
    }
}
