/*
 * Lists the states the finance screen can be in: loading, connection failure, success or failure,
 * and filled or empty.
 */
package id.go.priberel.bumdes.ui.business.finance

enum class FinanceViewState {
  SERVER_CONNECTION_FAILED,
  FETCH_FINANCE_TRANSACTION,
  FETCH_FINANCE_TRANSACTION_SUCCESS,
  FETCH_FINANCE_TRANSACTION_FAILED,
  FINANCE_TRANSACTION_FILLED,
  FINANCE_TRANSACTION_EMPTY
}
