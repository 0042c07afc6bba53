/*
 * Holds the views of one schedule_item row, looked up once when the holder is built so that
 * ScheduleItemAdapter can fill them on every bind without searching the layout again.
 */
package id.go.priberel.bumdes.ui.business.schedule

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class ScheduleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is asserted non-null, so a layout missing any of these ids fails when the holder
     * is created.
     */
    val scheduleItemRootCV: CardView = itemView.findViewById<CardView>(R.id.scheduleItemRootCV)!!
    val scheduleItemDateTV: TextView = itemView.findViewById<TextView>(R.id.scheduleItemDateTV)!!
    val scheduleItemNameTV: TextView = itemView.findViewById<TextView>(R.id.scheduleItemNameTV)!!
    val scheduleItemTimeTV: TextView = itemView.findViewById<TextView>(R.id.scheduleItemTimeTV)!!
    val scheduleItemPicTV: TextView = itemView.findViewById<TextView>(R.id.scheduleItemPicTV)!!
    val scheduleItemDoneIV: ImageView = itemView.findViewById<ImageView>(R.id.scheduleItemDoneIV)!!
}
