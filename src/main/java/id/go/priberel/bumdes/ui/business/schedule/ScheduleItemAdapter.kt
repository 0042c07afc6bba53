/*
 * Shows a list of schedules as cards in a RecyclerView and groups them visually by date.
 * onCreateViewHolder inflates schedule_item rows into ScheduleItemViewHolder, and onBindViewHolder
 * fills in the date, name, time and person in charge. It also decides for each row whether the
 * done marker shows and whether a tap reaches onScheduleClick. A date header is hidden only when
 * the previous item has the same date, so grouping works only when equal dates sit next to each
 * other in the list.
 */
package id.go.priberel.bumdes.ui.business.schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.ScheduleStatus
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.toLocalDate
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.Schedule

class ScheduleItemAdapter(
    private val schedules: List<Schedule>,
    private var onScheduleClick: (Schedule) -> Unit
): RecyclerView.Adapter<ScheduleItemViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleItemViewHolder {
        context = parent.context

        return ScheduleItemViewHolder(LayoutInflater
            .from(parent.context)
            .inflate(R.layout.schedule_item, parent, false))
    }

    override fun getItemCount(): Int = schedules.size

    override fun onBindViewHolder(holder: ScheduleItemViewHolder, position: Int) {
        val data = schedules[position]

        holder.scheduleItemDateTV.text = toLocalDate(data.date)
            .toReadableDate()
        holder.scheduleItemNameTV.text = data.name
        holder.scheduleItemTimeTV.text = data.time
        holder.scheduleItemPicTV.text = data.memberInChargeName

        // Done jobs show the marker and lose their click listener, while open jobs hide it and
        // report taps. Both branches must set the listener, because a recycled holder may still
        // carry one from an earlier open schedule.
        when (data.isJobDone) {
            ScheduleStatus.JOB_DONE -> {
                holder.scheduleItemDoneIV.visible()
                holder.scheduleItemRootCV.setOnClickListener(null)
            }
            ScheduleStatus.JOB_STILL -> {
                holder.scheduleItemDoneIV.gone()
                holder.scheduleItemRootCV.setOnClickListener { onScheduleClick(data) }
            }
        }

        // The date header is shown only on the first item of each day
        if (data == schedules[0]) {
            holder.scheduleItemDateTV.visible()
        } else if (data.date == schedules[position-1].date) {
            holder.scheduleItemDateTV.gone()
        } else {
            holder.scheduleItemDateTV.visible()
        }
    }
}
