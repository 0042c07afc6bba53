/*
 * Supplies the NavDirections for each navigation action leaving the company home screen, with one
 * companion function per action. Each returns an ActionOnlyNavDirections that wraps only the
 * action id, so none of these destinations receive arguments. The private constructor leaves the
 * companion functions as the only way in.
 */
package id.go.priberel.bumdes.ui.company.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

public class HomeFragmentDirections private constructor() {
    public companion object {
        /**
         * The result is meant for NavController.navigate, which fails at runtime if this action id
         * is not defined on the current destination's graph.
         */
        public fun actionHomeCompanyFragmentToBusinessFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_homeCompanyFragment_to_businessFragment)

        public fun actionHomeCompanyFragmentToOrganizationFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_homeCompanyFragment_to_organizationFragment)

        public fun actionHomeCompanyFragmentToUserCheckupActivity(): NavDirections =
                ActionOnlyNavDirections(R.id.action_homeCompanyFragment_to_userCheckupActivity)

        public fun actionHomeCompanyFragmentToFundFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_homeCompanyFragment_to_fundFragment)

        public fun actionHomeCompanyFragmentToBusinessProfileFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_homeCompanyFragment_to_businessProfileFragment)

        public fun actionHomeCompanyFragmentToFinanceNavGraph(): NavDirections =
                ActionOnlyNavDirections(R.id.action_homeCompanyFragment_to_finance_nav_graph)

        public fun actionHomeCompanyFragmentToScheduleNavGraph(): NavDirections =
                ActionOnlyNavDirections(R.id.action_homeCompanyFragment_to_schedule_nav_graph)
    }
}
