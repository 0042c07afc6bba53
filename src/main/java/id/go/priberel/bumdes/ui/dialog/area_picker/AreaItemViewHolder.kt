/*
 * Holds the name TextView of one area row, looked up once when the row is created.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R

class AreaItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val areaNameTV: TextView = itemView.findViewById(R.id.areaNameTV)
}
