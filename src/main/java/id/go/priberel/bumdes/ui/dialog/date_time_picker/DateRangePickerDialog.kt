/*
 * Shows a bottom sheet calendar for picking a date range from twelve months back up to today. The
 * dialog holds startDate and endDate. DateRangePickerDayViewProvider changes them on each tap and
 * asks the calendar to redraw, and the day binder here re-reads them to style every visible day.
 * Pressing save closes the sheet and passes the range to onDatesSelected only when both ends are
 * set. Views are looked up through requireView(), so the setup runs from onViewCreated, after the
 * layout exists.
 */
package id.go.priberel.bumdes.ui.dialog.date_time_picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.toReadableMonth
import id.go.priberel.bumdes.helpers.visible
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.Year
import org.threeten.bp.YearMonth

@Singleton
class DateRangePickerDialog @Inject constructor(
    var startDate: LocalDate? = null,
    var endDate: LocalDate? = null,
    private var onDatesSelected: (fromDate: LocalDate, toDate: LocalDate) -> Unit = { _, _ -> }
) : BottomSheetDialogFragment() {
    // Captured once when the instance is created; the day cells compare against it to block and
    // grey out future days.
    val today = LocalDate.now()
    val month = YearMonth.now()
    val year = Year.now()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.date_picker_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val currentMonth = YearMonth.now()
        // Pages run from twelve months before the current month through the current month, so no
        // later month can be scrolled to, and weeks start on Sunday.
        requireView().findViewById<CalendarView>(R.id.datePickerCV).setup(
            currentMonth.minusMonths(12),
            currentMonth,
            DayOfWeek.SUNDAY
        )
        // Opens on the current month, the last page of the range.
        requireView().findViewById<CalendarView>(R.id.datePickerCV).scrollToMonth(currentMonth)
        // Keeps the header's year and month labels in step with the page in view.
        requireView().findViewById<CalendarView>(R.id.datePickerCV)
            .setMonthScrollListener { month ->
                requireView().findViewById<TextView>(R.id.datePickerYearTV).text =
                    month.year.toString()
                requireView().findViewById<TextView>(R.id.datePickerMonthTV).text =
                    month.yearMonth.toReadableMonth()
            }

        // Dismisses first in every case; with only a start date, or none, the sheet closes and
        // onDatesSelected is not called.
        requireView().findViewById<MaterialButton>(R.id.datePickerSaveBTN).setOnClickListener {
            dismiss()
            if (startDate != null && endDate != null) {
                onDatesSelected(startDate!!, endDate!!)
            }
        }

        // Each cell gets a DateRangePickerDayViewProvider that shares this dialog, so taps in the
        // cells and styling here act on the same startDate and endDate.
        requireView().findViewById<CalendarView>(R.id.datePickerCV).dayBinder =
            object : DayBinder<DateRangePickerDayViewProvider> {
                override fun create(view: View) = DateRangePickerDayViewProvider(this@DateRangePickerDialog, view)
                override fun bind(container: DateRangePickerDayViewProvider, day: CalendarDay) {
                    // Stored so the cell's click handler knows which date it now shows.
                    container.day = day
                    val calendarDayTV = container.calendarDayTV
                    val calendarDayBgView = container.calendarDayBgView
                    // Cells are reused for different days, so each bind first clears the text, the
                    // background and the range highlight left from the previous day.
                    calendarDayTV.text = null
                    calendarDayTV.background = null
                    calendarDayBgView.invisible()
                    // Only days of the shown month get a number; leading and trailing days from
                    // neighbouring months stay blank.
                    if (day.owner == DayOwner.THIS_MONTH) {
                        calendarDayTV.text = day.day.toString()

                        // The first matching branch wins. Example with start on the 3rd and end on
                        // the 7th: the 3rd takes the start background, the 4th to 6th the selected
                        // background, and the 7th the end background. A today that lies outside
                        // the range keeps the primary text colour.
                        when {
                            // Future days are checked before any selection branch, so they always
                            // show the disabled colour.
                            day.date.isAfter(today) -> {
                                calendarDayTV.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_disabled
                                    )
                                )
                            }
                            // A start with no end yet is drawn on its own with the start
                            // background.
                            startDate == day.date && endDate == null -> {
                                calendarDayTV.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_on_primary
                                    )
                                )
                                calendarDayBgView.visible()
                                calendarDayBgView.setBackgroundResource(R.drawable.bg_date_picker_calendar_day_start)
                            }
                            // Once an end exists, the start keeps the same start background as the
                            // lone start above.
                            day.date == startDate -> {
                                calendarDayTV.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_on_primary
                                    )
                                )
                                calendarDayBgView.visible()
                                calendarDayBgView.setBackgroundResource(R.drawable.bg_date_picker_calendar_day_start)
                            }
                            // Both ends are excluded by the strict comparisons, so they fall to
                            // the start and end branches.
                            startDate != null && endDate != null && day.date > startDate!! && day.date < endDate!! -> {
                                calendarDayTV.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_on_secondary
                                    )
                                )
                                calendarDayBgView.visible()
                                calendarDayBgView.setBackgroundResource(R.drawable.bg_date_picker_calendar_day_selected)
                            }
                            day.date == endDate -> {
                                calendarDayTV.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_on_primary
                                    )
                                )
                                calendarDayBgView.visible()
                                calendarDayBgView.setBackgroundResource(R.drawable.bg_date_picker_calendar_day_end)
                            }
                            // Today gets only a text colour, with no background, when it is
                            // neither an end nor inside the range.
                            day.date == today -> {
                                calendarDayTV.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_primary
                                    )
                                )
                                calendarDayBgView.invisible()
                            }
                            else -> {
                                calendarDayTV.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_on_surface
                                    )
                                )
                                calendarDayBgView.invisible()
                            }
                        }
                    } else {
                        if (startDate != null && endDate != null) {
                            if (
                                (day.owner == DayOwner.PREVIOUS_MONTH && startDate?.monthValue == day.date.monthValue && endDate?.monthValue != day.date.monthValue) ||
                                (day.owner == DayOwner.NEXT_MONTH && startDate?.monthValue != day.date.monthValue && endDate?.monthValue == day.date.monthValue) ||
                                startDate!!.isBefore(day.date) && endDate!!.isAfter(day.date)
                            ) {
                                if (startDate?.monthValue == day.date.monthValue || endDate?.monthValue == day.date.monthValue) {
                                    // TODO
                                } else {
                                    // TODO
                                }
                            }
                        }
                    }
                }
            }
    }
}
