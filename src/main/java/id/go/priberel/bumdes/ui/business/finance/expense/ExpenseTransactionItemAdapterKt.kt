/*
 * Declares the two adapter modes: detail hides remove buttons and create shows them.
 */
@file:JvmName("ExpenseTransactionItemAdapterKt")

package id.go.priberel.bumdes.ui.business.finance.expense

const val EXPENSE_DETAIL_ADAPTER_MODE = 0
const val EXPENSE_CREATE_ADAPTER_MODE = 1
