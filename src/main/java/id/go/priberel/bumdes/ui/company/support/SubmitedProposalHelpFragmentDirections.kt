/*
 * Gives a navigation action, with no arguments, from the submitted-proposals screen to the
 * create-proposal screen, using a private constructor and a companion factory.
 */
package id.go.priberel.bumdes.ui.company.support

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import id.go.priberel.bumdes.R

class SubmitedProposalHelpFragmentDirections private constructor() {
  companion object {
    fun actionSubmitedFragmentToCreateProposal(): NavDirections =
        ActionOnlyNavDirections(R.id.action_submitedFragment_to_createProposal)
  }
}
