/*
 * Builds the navigation requests that leave the business plan list. The request for the create
 * screen carries no arguments, and the request for the detail screen carries a plan id. The
 * private constructor leaves the companion functions as the only way to get them.
 */
package id.go.priberel.bumdes.ui.business.business_plan

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

class BusinessPlanFragmentDirections private constructor() {
  private data class ActionBusinessPlanFragmentToDetailBusinessPlanFragment(
    val businessPlanId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_businessPlanFragment_to_detailBusinessPlanFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // This key has to match the argument name the detail destination reads.
        result.putInt("businessPlanId", this.businessPlanId)
        return result
      }
  }

  companion object {
    fun actionBusinessPlanFragmentToCreateBusinessPlanFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_businessPlanFragment_to_createBusinessPlanFragment)

    fun actionBusinessPlanFragmentToDetailBusinessPlanFragment(businessPlanId: Int):
        NavDirections = ActionBusinessPlanFragmentToDetailBusinessPlanFragment(businessPlanId)
  }
}
