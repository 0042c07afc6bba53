/*
 * Stand-in for com.kizitonwose.calendarview (no registry serves it), written from the app's calls:
 * the app's holder of one day cell and the binder that makes and fills it. See ../CalendarView.kt.
 */
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay

open class ViewContainer(val view: View)

interface DayBinder<T : ViewContainer> {
    /** Called once for each day cell view the calendar inflates. */
    fun create(view: View): T

    /** Called whenever the cell shows a day, again after notifyCalendarChanged. */
    fun bind(container: T, day: CalendarDay)
}
