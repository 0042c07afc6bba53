/*
 * Holds the four views of one finance row and looks them up once, when the holder is built. The
 * view type picks the income or expense id set, so it must match the layout the adapter inflated.
 * A missing id makes the non-null assertion throw.
 */
package id.go.priberel.bumdes.ui.business.finance

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class FinanceItemViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
  val transactionItemDateTV: TextView
  val transactionItemBusinessUnitTV: TextView
  val transactionItemAmountTV: TextView
  val transactionItemBTN: LinearLayout

  /**
   * Each branch assigns all four vals, which Kotlin requires for read-only fields declared without
   * initializers.
   */
  init {
    // View type 1 is an income item, anything else is an expense item
    when (viewType) {
      1 -> {
        transactionItemDateTV = itemView.findViewById<TextView>(R.id.incomeItemDateTV)!!
        transactionItemBusinessUnitTV = itemView.findViewById<TextView>(R.id.incomeItemBusinessUnitNameTV)!!
        transactionItemAmountTV = itemView.findViewById<TextView>(R.id.incomeItemAmountTV)!!
        transactionItemBTN = itemView.findViewById<LinearLayout>(R.id.incomeItemBTN)!!
      }
      else -> {
        transactionItemDateTV = itemView.findViewById<TextView>(R.id.expenseItemDateTV)!!
        transactionItemBusinessUnitTV = itemView.findViewById<TextView>(R.id.expenseItemBusinessUnitNameTV)!!
        transactionItemAmountTV = itemView.findViewById<TextView>(R.id.expenseItemAmountTV)!!
        transactionItemBTN = itemView.findViewById<LinearLayout>(R.id.expenseItemBTN)!!
      }
    }
  }
}
