/*
 * Holds the four views of one statement row, looked up once when the holder is created so that
 * binding doesn't search the view tree again. Each ID must exist in the inflated row layout, or
 * construction fails.
 */
package id.go.priberel.bumdes.ui.company.fund

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class FundStatementItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val fundStatementAmountTV: TextView = itemView.findViewById(R.id.fundStatementAmountTV)
    val fundStatementDescTV: TextView = itemView.findViewById(R.id.fundStatementDescTV)
    val fundStatementDateTimeTV: TextView = itemView.findViewById(R.id.fundStatementDateTimeTV)
    val fundStatementDeleteBTN: ImageView = itemView.findViewById(R.id.fundStatementDeleteBTN)

}
