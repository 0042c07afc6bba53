/*
 * Looks up the five views of one row once, when the holder is created, so each bind reuses them
 * without searching again. Each !! makes the constructor throw NullPointerException if the
 * inflated layout lacks that id.
 */
package id.go.priberel.bumdes.ui.business.finance.expense

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class ExpenseTransactionItemViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
    val expenseTransactionItemNameTV = itemView.findViewById<TextView>(R.id.expenseTransactionItemNameTV)!!
    val expenseTransactionItemQtyTV = itemView.findViewById<TextView>(R.id.expenseTransactionItemQtyTV)!!
    val expenseTransactionItemPriceTV = itemView.findViewById<TextView>(R.id.expenseTransactionItemPriceTV)!!
    val expenseTransactionItemSubTotalTV = itemView.findViewById<TextView>(R.id.expenseTransactionItemSubTotalTV)!!
    /**
     * The adapter shows or hides this image and sets its click listener for row removal.
     */
    val expenseTransactionItemRemoveBTN = itemView.findViewById<ImageView>(R.id.expenseTransactionItemRemoveBTN)!!
}
