/*
 * Stand-in for com.kizitonwose.calendarview (no registry serves it), written from the app's calls:
 * the day and month the calendar hands to the app. See ../CalendarView.kt.
 */
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/** Which month of the grid a day belongs to: the leading and trailing days fill out its weeks. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

class CalendarDay(val date: LocalDate, val owner: DayOwner) {
    val day: Int get() = date.dayOfMonth
}

/** A month page: its weeks, each seven days from the first day of the week. */
class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val year: Int get() = yearMonth.year
}
