/*
 * Shows finance transactions as income or expense rows and hands row clicks back through the
 * supplied callback. getItemViewType passes each transaction's type to onCreateViewHolder. That
 * method inflates the matching layout and builds the holder with the same type, so the holder
 * looks up the right view ids. Rows are reused, so onBindViewHolder resets every visibility and
 * enabled state it may change.
 */
package id.go.priberel.bumdes.ui.business.finance

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.toIDR
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.FinanceTransaction

class FinanceItemAdapter(
  private var financeTransactions: List<FinanceTransaction>,
  private var onTransactionClick: (financeTransaction: FinanceTransaction) -> Unit
) : RecyclerView.Adapter<FinanceItemViewHolder>() {
  private lateinit var context: Context
  /**
   * Compared with deletedStatus: a value of 1 marks a transaction as deleted.
   */
  val DELETED = 1

  override fun getItemViewType(position: Int): Int = financeTransactions[position].transactionType

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinanceItemViewHolder {
    // Taken from the parent for inflating and refreshed each time a holder is created.
    context = parent.context!!
    // View type 1 is an income item, anything else is an expense item
    val itemView = when (viewType) {
      1 -> LayoutInflater.from(context)
          .inflate(R.layout.finance_income_item, parent, false)
      else -> LayoutInflater.from(context)
          .inflate(R.layout.finance_expense_item, parent, false)
    }
    return FinanceItemViewHolder(itemView, viewType)
  }

  override fun getItemCount(): Int = financeTransactions.size

  override fun onBindViewHolder(holder: FinanceItemViewHolder, position: Int) {
    val financeTransaction = this.financeTransactions[position]

    // Initialize transaction data
    holder.transactionItemDateTV.text = financeTransaction.createdAt
    holder.transactionItemBusinessUnitTV.text = financeTransaction.businessUnitName
    holder.transactionItemAmountTV.text = financeTransaction.amount.toIDR()

    // Set transaction item onClick listener
    holder.transactionItemBTN.setOnClickListener {
      onTransactionClick(financeTransaction)
    }

    // Hide the date if it's the same as the previous item
    if (financeTransaction == financeTransactions[0]) {
      holder.transactionItemDateTV.visible()
    } else if (financeTransaction.createdAt == financeTransactions[position - 1].createdAt) {
      holder.transactionItemDateTV.gone()
    } else {
      holder.transactionItemDateTV.visible()
    }

    // Set transaction deleted status
    if (financeTransaction.deletedStatus == DELETED) {
      holder.transactionItemBusinessUnitTV.disable()
      holder.transactionItemAmountTV.disable()
    } else {
      holder.transactionItemBusinessUnitTV.enable()
      holder.transactionItemAmountTV.enable()
    }
  }
}
