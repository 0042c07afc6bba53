/*
 * Shows a bottom-sheet calendar for picking one day, limited to thirteen months that end or start
 * at the current month depending on the mode. initView sets up the calendar range, the header
 * labels and the save button, then installs a day binder whose cells share the dialog's `date`
 * field. A tap writes `date` and calls notifyCalendarChanged, which rebinds every cell so bind
 * repaints the highlight from `date`. Save closes the sheet and hands `date` to onDateSelected
 * only when a date was preset or tapped.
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
import com.kizitonwose.calendarview.ui.ViewContainer
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.toReadableMonth
import id.go.priberel.bumdes.helpers.visible
import javax.inject.Singleton
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.Year
import org.threeten.bp.YearMonth

/**
 * Built directly with the mode, an optional preselected date and the callback; `date` is mutable
 * because taps overwrite it.
 */
@Singleton
class DateSinglePickerDialog(
    private val datePickerMode: Enum<DatePickerMode> = DatePickerMode.PAST,
    private var date: LocalDate? = null,
    private var onDateSelected: (date: LocalDate) -> Unit = {}
) : BottomSheetDialogFragment() {
    // Taken once at construction, so every range check, disabled colour and fallback here compares
    // against the day the instance was created, not the day it is shown.
    val currentDay: LocalDate = LocalDate.now()
    // Anchors both the calendar range and the initial scroll position.
    val currentMonth: YearMonth = YearMonth.now()
    val currentYear: Year = Year.now()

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
        // PAST covers the current month and the 12 before it, FUTURE the current month and the 12
        // after it; opened in month M, PAST spans M-12 through M, 13 months in all. Weeks start on
        // Sunday in both modes.
        when (datePickerMode) {
            DatePickerMode.PAST -> {
                requireView().findViewById<CalendarView>(R.id.datePickerCV).setup(
                    currentMonth.minusMonths(12),
                    currentMonth,
                    DayOfWeek.SUNDAY
                )
            }
            DatePickerMode.FUTURE -> {
                requireView().findViewById<CalendarView>(R.id.datePickerCV).setup(
                    currentMonth,
                    currentMonth.plusMonths(12),
                    DayOfWeek.SUNDAY
                )
            }
        }

        // Opens on the current month, which is the last page in PAST mode and the first page in
        // FUTURE mode.
        requireView().findViewById<CalendarView>(R.id.datePickerCV).scrollToMonth(currentMonth)

        // Keeps the year and month labels in step with whichever month the user scrolls to.
        requireView().findViewById<CalendarView>(R.id.datePickerCV).setMonthScrollListener {
            requireView().findViewById<TextView>(R.id.datePickerYearTV).text = it.year.toString()
            requireView().findViewById<TextView>(R.id.datePickerMonthTV).text =
                toReadableMonth(it.yearMonth)
        }

        // Dismisses before calling back; with no preset date and no tap, `date` stays null and the
        // callback is skipped.
        requireView().findViewById<MaterialButton>(R.id.datePickerSaveBTN).setOnClickListener {
            dismiss()
            date?.let {
                onDateSelected(it)
            }
        }

        // Day cell; a tap outside the allowed range falls back to today
        class DateSinglePickerDayViewProvider(view: View) : ViewContainer(view) {
            /**
             * Set by bind before the cell can be tapped; the click handler reads it to know which
             * day this reused view currently shows.
             */
            lateinit var day: CalendarDay
            val calendarDayTV = view.findViewById<TextView>(R.id.datePickerCalendarDayTV)
            val calendarDayBgView = view.findViewById<View>(R.id.datePickerCalendarDayBgView)

            init {
                view.setOnClickListener {
                    // Filler days from the previous or next month ignore taps.
                    if (day.owner == DayOwner.THIS_MONTH) {
                        when (datePickerMode) {
                            DatePickerMode.PAST -> {
                                // Today or earlier is taken as tapped; a later, greyed-out day
                                // selects today instead, so with today being the 10th, tapping the
                                // 15th selects the 10th.
                                if (day.date <= currentDay) {
                                    date = day.date
                                    // Rebinding the whole calendar is what clears the old
                                    // highlight and draws the new one, since bind reads `date` for
                                    // every cell.
                                    requireView().findViewById<CalendarView>(R.id.datePickerCV).notifyCalendarChanged()
                                } else {
                                    date = currentDay
                                    requireView().findViewById<CalendarView>(R.id.datePickerCV).notifyCalendarChanged()
                                }
                            }
                            DatePickerMode.FUTURE -> {
                                // Mirror of PAST: today or later is kept as tapped, and an earlier
                                // day of the current month falls back to today.
                                if (day.date >= currentDay) {
                                    date = day.date
                                    requireView().findViewById<CalendarView>(R.id.datePickerCV).notifyCalendarChanged()
                                } else {
                                    date = currentDay
                                    requireView().findViewById<CalendarView>(R.id.datePickerCV).notifyCalendarChanged()
                                }
                            }
                        }
                    }
                }
            }
        }

        // create runs once per cell view; bind runs each time that view is given a day, including
        // after every notifyCalendarChanged.
        requireView().findViewById<CalendarView>(R.id.datePickerCV).dayBinder =
            object : DayBinder<DateSinglePickerDayViewProvider> {
                override fun create(view: View): DateSinglePickerDayViewProvider {
                    return DateSinglePickerDayViewProvider(view)
                }

                override fun bind(container: DateSinglePickerDayViewProvider, day: CalendarDay) {
                    // Stored so the cell's click handler acts on the day now bound, not the one
                    // the view showed before it was recycled.
                    container.day = day
                    val calendarDayTV = container.calendarDayTV
                    val calendarDayBgView = container.calendarDayBgView
                    // A reused cell drops the last month's number and highlight first.
                    calendarDayTV.text = null
                    calendarDayBgView.invisible()

                    // Filler days keep the blank text and hidden background set above.
                    if (day.owner == DayOwner.THIS_MONTH) {
                        calendarDayTV.text = day.day.toString()
                        when (datePickerMode) {
                            DatePickerMode.PAST -> {
                                // Days after today are only greyed out; the selection check below
                                // is not reached for them.
                                if (day.date.isAfter(currentDay)) {
                                    calendarDayTV.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.color_disabled
                                        )
                                    )
                                } else {
                                    // Only the day equal to `date` gets the selected background
                                    // and contrasting text; the text colour is set in every branch
                                    // because a recycled view may still carry the selected or
                                    // disabled colour.
                                    if (day.date == date) {
                                        calendarDayTV.setTextColor(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.color_on_primary
                                            )
                                        )
                                        calendarDayBgView.visible()
                                        calendarDayBgView.setBackgroundResource(R.drawable.bg_date_picker_single_calendar_day_selected)
                                    } else {
                                        calendarDayTV.setTextColor(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.color_on_surface
                                            )
                                        )
                                        calendarDayBgView.invisible()
                                    }
                                }
                            }
                            DatePickerMode.FUTURE -> {
                                // Days before today are greyed, the FUTURE counterpart of the PAST
                                // check above.
                                if (day.date.isBefore(currentDay)) {
                                    calendarDayTV.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.color_disabled
                                        )
                                    )
                                } else {
                                    if (day.date == date) {
                                        calendarDayTV.setTextColor(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.color_on_primary
                                            )
                                        )
                                        calendarDayBgView.visible()
                                        calendarDayBgView.setBackgroundResource(R.drawable.bg_date_picker_single_calendar_day_selected)
                                    } else {
                                        calendarDayTV.setTextColor(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.color_on_surface
                                            )
                                        )
                                        calendarDayBgView.invisible()
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }
}
