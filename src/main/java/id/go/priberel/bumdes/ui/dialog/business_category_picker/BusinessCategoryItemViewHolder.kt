/*
 * Holds one row view and finds its label TextView once, at creation, so each bind skips that
 * lookup.
 */
package id.go.priberel.bumdes.ui.dialog.business_category_picker

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R

class BusinessCategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val businessCategoryLabelTV: TextView = itemView.findViewById<TextView>(R.id.businessCategoryLabelTV)!!

}
