/*
 * Builds the navigation actions that lead out of the finance screen. Create actions carry no
 * arguments. Detail actions pack their values into a Bundle under fixed keys. Callers go through
 * the companion factories, which return the general NavDirections type, so the private data
 * classes stay hidden.
 */
package id.go.priberel.bumdes.ui.business.finance

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

/**
 * The private constructor leaves the companion factories as the only way to get an action.
 */
class FinanceFragmentDirections private constructor() {
  private data class ActionFinanceFragmentToIncomeDetailFragment(
    val transactionId: Int,
    val isDeleted: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_financeFragment_to_incomeDetailFragment

    /**
     * Builds a fresh Bundle on each call; the key strings must match the argument names declared
     * for the destination, or its values aren't found there.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("transactionId", this.transactionId)
        result.putInt("isDeleted", this.isDeleted)
        return result
      }
  }

  private data class ActionFinanceFragmentToExpenseDetailFragment(
    val transactionId: Int,
    val isDeleted: Int,
    val transactionType: Int,
    val businessUnitName: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_financeFragment_to_expenseDetailFragment

    /**
     * Unlike the income route, the expense route also passes the transaction type and the business
     * unit name.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("transactionId", this.transactionId)
        result.putInt("isDeleted", this.isDeleted)
        result.putInt("transactionType", this.transactionType)
        result.putString("businessUnitName", this.businessUnitName)
        return result
      }
  }

  companion object {
    /**
     * Routes with no arguments need only the action id, so they use ActionOnlyNavDirections rather
     * than a data class.
     */
    public fun actionFinanceFragmentToIncomeCreateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_financeFragment_to_incomeCreateFragment)

    public fun actionFinanceFragmentToIncomeDetailFragment(
      transactionId: Int,
      isDeleted: Int
    ): NavDirections = ActionFinanceFragmentToIncomeDetailFragment(transactionId, isDeleted)

    public fun actionFinanceFragmentToExpenseDetailFragment(
      transactionId: Int,
      isDeleted: Int,
      transactionType: Int,
      businessUnitName: String
    ): NavDirections = ActionFinanceFragmentToExpenseDetailFragment(transactionId, isDeleted,
        transactionType, businessUnitName)

    public fun actionFinanceFragmentToExpenseCreateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_financeFragment_to_expenseCreateFragment)
  }
}
