/*
 * Totals transaction items as quantity times price and nets fund statements into one balance. Each
 * function folds its list in one pass, and an empty list gives zero.
 */
package id.go.priberel.bumdes.helpers

import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.model.ExpenseTransactionItem
import id.go.priberel.bumdes.model.IncomeTransactionItem

object Calculate {
    fun incomeTransactionItems(items: List<IncomeTransactionItem>): Double = items.sumOf { it.quantity * it.price }

    /**
     * Quantity is a Double and price an Int, so each product is a Double. For example, 1.5 × 2000
     * adds 3000.0.
     */
    fun expenseTransactionItems(items: List<ExpenseTransactionItem>): Double = items.sumOf { it.quantity * it.price }

    /** Increases (type 1) less decreases; deleted statements don't count. */
    fun currentFundStatement(items: List<FundStatement>): Int =
        items.filter { !it.isDeleted }.sumOf { if (it.type == 1) it.amount else -it.amount }
}
