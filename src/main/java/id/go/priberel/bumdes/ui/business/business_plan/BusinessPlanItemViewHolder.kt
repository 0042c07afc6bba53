/*
 * Holds the two text views of one business plan list row, looked up once when the row view is
 * created so binding can reuse them.
 */
package id.go.priberel.bumdes.ui.business.business_plan

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R

class BusinessPlanItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val businessPlanItemNameTV: TextView = itemView.findViewById(R.id.businessPlanItemNameTV)
    val businessPlanItemTypeTV: TextView = itemView.findViewById(R.id.businessPlanItemTypeTV)
}
