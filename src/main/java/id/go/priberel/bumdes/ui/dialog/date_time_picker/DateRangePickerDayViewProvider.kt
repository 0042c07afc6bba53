/*
 * Holds one calendar day cell and turns taps on it into changes to the owning dialog's start and
 * end dates.
 */
package id.go.priberel.bumdes.ui.dialog.date_time_picker

import android.view.View
import android.widget.TextView
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.ui.ViewContainer
import id.go.priberel.bumdes.R

class DateRangePickerDayViewProvider constructor(private val dialog: DateRangePickerDialog, view: View):ViewContainer(view) {
    /**
     * Assigned by the dialog's day binder on every bind, and read by the click handler.
     */
    lateinit var day: CalendarDay

    val calendarDayTV: TextView = view.findViewById<TextView>(R.id.datePickerCalendarDayTV)
    val calendarDayBgView: View = view.findViewById<View>(R.id.datePickerCalendarDayBgView)

    init {
        view.setOnClickListener {
            // Days after the dialog's today ignore taps.
            if (day.date <= dialog.today) {
                val date = day.date

                if (dialog.startDate != null) {
                    // Example: with start on the 3rd and no end, tapping the 10th sets the end to
                    // the 10th, and tapping the 3rd again does nothing. Tapping the 1st, or any
                    // day once an end exists, starts a new range there with no end.
                    if ((date >= dialog.startDate!!) && (dialog.endDate == null)) {
                        if (date != dialog.startDate) {
                            dialog.endDate = date
                        }
                    } else {
                        dialog.startDate = date
                        dialog.endDate = null
                    }
                } else {
                    dialog.startDate = date
                }
                // Redraws every day so the dialog's binder restyles the cells for the new range.
                dialog.requireView().findViewById<CalendarView>(R.id.datePickerCV)
                    .notifyCalendarChanged()
            }
        }
    }
}
