/*
 * Gives a NavDirections factory, without arguments, for the action from the business list to the
 * create screen.
 */
package id.go.priberel.bumdes.ui.company.business

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

class BusinessFragmentDirections private constructor() {
  companion object {
    fun actionBusinessFragmentToBusinessCreateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_businessFragment_to_businessCreateFragment)
  }
}
