/*
 * Stand-in for com.kizitonwose.calendarview (no registry serves it), written from the app's calls
 * alone: a calendar that pages sideways through the months given to setup. Each month is a grid of
 * six weeks of day cells, each cell inflated from the layout named by app:cv_dayViewResource and
 * bound through the dayBinder; the month scroll listener hears of the month that settles in view.
 */
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import id.go.priberel.bumdes.R
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

class CalendarView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val dayViewResource: Int
    private var months: List<CalendarMonth> = emptyList()
    private var monthScrollListener: ((CalendarMonth) -> Unit)? = null
    private var shownMonth: CalendarMonth? = null

    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    init {
        // Only cv_dayViewResource is read here; the real view also takes month header and footer
        // layouts and other cv_ attributes from XML, which this stub ignores.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
        dayViewResource = a.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0)
        a.recycle()
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
        adapter = MonthAdapter()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) tellShownMonth()
            }
        })
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        months = generateSequence(startMonth) { it.plusMonths(1) }.takeWhile { it <= endMonth }
            .map { month ->
                val first = month.atDay(1)
                val gridStart = first.minusDays(((first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7).toLong())
                // Every month gets six full weeks here. The real view does that only with
                // outDateStyle END_OF_GRID; its default END_OF_ROW ends the grid at the week
                // holding the month's last day.
                CalendarMonth(month, (0 until 6).map { week ->
                    (0 until 7).map { weekDay ->
                        val date = gridStart.plusDays((week * 7 + weekDay).toLong())
                        val owner = when {
                            YearMonth.from(date) < month -> DayOwner.PREVIOUS_MONTH
                            YearMonth.from(date) == month -> DayOwner.THIS_MONTH
                            else -> DayOwner.NEXT_MONTH
                        }
                        CalendarDay(date, owner)
                    }
                })
            }.toList()
        shownMonth = null
        notifyCalendarChanged()
    }

    fun scrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) scrollToPosition(index)
    }

    /** Binds every shown day again. */
    fun notifyCalendarChanged() = adapter?.notifyDataSetChanged()

    fun setMonthScrollListener(listener: (CalendarMonth) -> Unit) {
        monthScrollListener = listener
        shownMonth = null
        tellShownMonth()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (scrollState == SCROLL_STATE_IDLE) tellShownMonth()
    }

    private fun tellShownMonth() {
        val manager = layoutManager as LinearLayoutManager
        val index = manager.findFirstCompletelyVisibleItemPosition().takeIf { it != NO_POSITION }
            ?: manager.findFirstVisibleItemPosition().takeIf { it != NO_POSITION } ?: return
        val month = months.getOrNull(index) ?: return
        if (month === shownMonth) return
        shownMonth = month
        monthScrollListener?.invoke(month)
    }

    /** One page: six rows of seven cells; the containers are made when a binder is first there. */
    private class MonthHolder(val page: LinearLayout, val cells: List<View>) : ViewHolder(page) {
        var binder: DayBinder<*>? = null
        var containers: List<ViewContainer> = emptyList()
    }

    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val page = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            val inflater = LayoutInflater.from(context)
            val cells = (0 until 6).flatMap {
                val row = LinearLayout(context)
                page.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                (0 until 7).map {
                    val cell = inflater.inflate(dayViewResource, row, false)
                    row.addView(cell, LinearLayout.LayoutParams(0, cell.layoutParams.height, 1f))
                    cell
                }
            }
            return MonthHolder(page, cells)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val binder = dayBinder as DayBinder<ViewContainer>? ?: return
            if (holder.binder !== binder) {
                holder.binder = binder
                holder.containers = holder.cells.map { binder.create(it) }
            }
            months[position].weekDays.flatten().forEachIndexed { i, day -> binder.bind(holder.containers[i], day) }
        }
    }
}
