/*
 * Holds the name text view of one position row, so the adapter can set its text without looking it
 * up on each bind.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_position_picker

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R

class BusinessPositionItemViewHolder(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val businessPositionNameTV: TextView = itemView.findViewById<TextView>(R.id.positionNameTV)!!
}
