/*
 * Holds the row views of the income_transaction_item layout. Each view is looked up by id once,
 * when the holder is created, so the adapter can refill the views on every bind without searching
 * again.
 */
package id.go.priberel.bumdes.ui.business.finance.income

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class IncomeTransactionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val incomeTransactionItemNameTV: TextView =
        itemView.findViewById(R.id.incomeTransactionItemNameTV)
    val incomeTransactionItemQtyTV: TextView =
        itemView.findViewById(R.id.incomeTransactionItemQtyTV)
    val incomeTransactionItemPriceTV: TextView =
        itemView.findViewById(R.id.incomeTransactionItemPriceTV)
    val incomeTransactionItemSubTotalTV: TextView =
        itemView.findViewById(R.id.incomeTransactionItemSubTotalTV)
    /**
     * The adapter shows or hides this button and sets its click listener, depending on its mode.
     */
    val incomeTransactionItemRemoveBTN: ImageView =
        itemView.findViewById(R.id.incomeTransactionItemRemoveBTN)
}
