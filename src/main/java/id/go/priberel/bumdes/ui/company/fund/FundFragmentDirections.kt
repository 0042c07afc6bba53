/*
 * Builds the navigation action from the fund screen to the statement-creation screen, with the
 * statement type as its only argument. Callers can get it only through the companion factory,
 * because the class itself has a private constructor.
 */
package id.go.priberel.bumdes.ui.company.fund

import android.os.Bundle
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

class FundFragmentDirections private constructor() {

    private data class ActionFundFragmentToCreateFundStatementFragment(
        val fundStatementType: Int
    ) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_fundFragment_to_createFundStatementFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The receiving screen must read this same key to get the type back.
            result.putInt(
                "fundStatementType",
                this.fundStatementType
            )
            return result
        }
    }

    companion object {

        fun actionFundFragmentToCreateFundStatementFragment(fundStatementType: Int):
                NavDirections =
            ActionFundFragmentToCreateFundStatementFragment(fundStatementType)
    }
}
