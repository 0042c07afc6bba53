/*
 * Shows a list of expense line items in a RecyclerView, one row per item with name, unit price,
 * quantity and subtotal. onCreateViewHolder inflates the row layout into an
 * ExpenseTransactionItemViewHolder, and onBindViewHolder fills that holder's views from the item
 * at the bound position. Two constructor values change each row: the adapter mode decides whether
 * the remove button shows and reports the row's position to onRemove, and transactionType 3 hides
 * the quantity.
 */
package id.go.priberel.bumdes.ui.business.finance.expense

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.toCurrency
import id.go.priberel.bumdes.helpers.toReadableDecimal
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.ExpenseTransactionItem

class ExpenseTransactionItemAdapter (
    private var expenseTransactionAdapterMode: Int,
    private var expenseTransactionItems: List<ExpenseTransactionItem>,
    private var transactionType: Int,
    private var onClick: (position: Int, item: ExpenseTransactionItem) -> Unit,
    private var onRemove: (position: Int) -> Unit
): RecyclerView.Adapter<ExpenseTransactionItemViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExpenseTransactionItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.expense_transaction_item,
            parent,
            false
        )
        return ExpenseTransactionItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return expenseTransactionItems.size
    }

    override fun onBindViewHolder(holder: ExpenseTransactionItemViewHolder, position: Int) {
        val data = expenseTransactionItems[position]
        holder.expenseTransactionItemNameTV.text = data.name
        holder.expenseTransactionItemPriceTV.text = data.price.toCurrency()
        holder.expenseTransactionItemQtyTV.text = data.quantity.toReadableDecimal()
        // Subtotal is unit price times quantity, formatted afterwards; price 2500 with quantity 4
        // gives 10000.
        val subtotal = data.price * data.quantity
        holder.expenseTransactionItemSubTotalTV.text = subtotal.toCurrency()

        // Rows are recycled, so the else branch must reset visibility; without it a reused view
        // could keep a quantity hidden from an earlier bind.
        if (transactionType == 3) {
            holder.expenseTransactionItemQtyTV.gone()
        } else {
            holder.expenseTransactionItemQtyTV.visible()
        }

        if (expenseTransactionAdapterMode == EXPENSE_CREATE_ADAPTER_MODE) {
            holder.expenseTransactionItemRemoveBTN.visible()
            // The listener is set again on every bind and captures the position of this bind,
            // which is what onRemove receives.
            holder.expenseTransactionItemRemoveBTN.setOnClickListener {
                onRemove(position)
            }
        } else {
            // Any mode other than create hides the button, so detail rows offer no removal.
            holder.expenseTransactionItemRemoveBTN.gone()
        }
    }
}
