/*
 * Holds the amount and description views of one fund statement row, found once at construction; !!
 * throws if either id is missing.
 */
package id.go.priberel.bumdes.ui.company.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

internal class FundStatementWidgetItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val fundStatementWidgetAmountTV = itemView.findViewById<TextView>(R.id.fundStatementWidgetAmountTV)!!
    val fundStatementWidgetDescTV = itemView.findViewById<TextView>(R.id.fundStatementWidgetDescTV)!!
}
