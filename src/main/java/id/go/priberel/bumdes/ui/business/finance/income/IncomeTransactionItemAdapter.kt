/*
 * Displays the line items of an income transaction in a RecyclerView, one row per item, showing
 * its name, price, quantity and subtotal. The mode value decides whether each row shows a remove
 * button. A tap on that button only reports the row's position through onRemove; the adapter never
 * changes incomeTransactionItems itself.
 */
package id.go.priberel.bumdes.ui.business.finance.income

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.toCurrency
import id.go.priberel.bumdes.helpers.toReadableDecimal
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.IncomeTransactionItem

/**
 * Read-only mode: rows show values with the remove button hidden.
 */
const val INCOME_DETAIL_ADAPTER_MODE = 0
/**
 * Editing mode: rows get a visible remove button wired to onRemove.
 */
const val INCOME_CREATE_ADAPTER_MODE = 1

class IncomeTransactionItemAdapter(
    private var incomeTransactionAdapterMode: Int,
    private var incomeTransactionItems: MutableList<IncomeTransactionItem>,
    private var onRemove: (position: Int) -> Unit
) : RecyclerView.Adapter<IncomeTransactionItemViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): IncomeTransactionItemViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.income_transaction_item, parent, false)

        return IncomeTransactionItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return incomeTransactionItems.size
    }

    override fun onBindViewHolder(holder: IncomeTransactionItemViewHolder, position: Int) {
        val incomeTransactionItem = incomeTransactionItems[position]
        holder.apply {
            incomeTransactionItemNameTV.text = incomeTransactionItem.name
            incomeTransactionItemPriceTV.text = toCurrency(incomeTransactionItem.price)
            incomeTransactionItemQtyTV.text = toReadableDecimal(incomeTransactionItem.quantity)

            // The subtotal is quantity times price as a Double before formatting, e.g. quantity
            // 2.5 at price 4000 gives 10000.0.
            incomeTransactionItemSubTotalTV.text =
                toCurrency(incomeTransactionItem.quantity * incomeTransactionItem.price.toDouble())

            // Items can only be removed while a transaction is being created
            if (incomeTransactionAdapterMode == INCOME_CREATE_ADAPTER_MODE) {
                incomeTransactionItemRemoveBTN.visible()
                incomeTransactionItemRemoveBTN.setOnClickListener {
                    // Passes the position this row had when it was bound.
                    onRemove(position)
                }
            } else {
                // Both branches set the button's state on every bind, because a reused holder may
                // still carry a previous row's visibility and listener.
                incomeTransactionItemRemoveBTN.invisible()
            }
        }
    }
}
