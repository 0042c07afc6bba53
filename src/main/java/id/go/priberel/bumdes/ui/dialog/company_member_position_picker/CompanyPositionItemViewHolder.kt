/*
 * Holds the row view of one position item and looks up its name label once, when the holder is
 * created.
 */
package id.go.priberel.bumdes.ui.dialog.company_member_position_picker

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R

class CompanyPositionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val companyPositionNameTV: TextView = itemView.findViewById<TextView>(R.id.positionNameTV)!!
}
