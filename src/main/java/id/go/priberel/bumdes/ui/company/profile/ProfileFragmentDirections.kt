/*
 * Wraps the action ID that leads from the profile to the auth activity as NavDirections; the
 * private constructor leaves the companion as the only entry point.
 */
package id.go.priberel.bumdes.ui.company.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import id.go.priberel.bumdes.R

class ProfileFragmentDirections private constructor() {
  companion object {
    fun actionProfileCompanyFragmentToAuthActivity2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileCompanyFragment_to_authActivity2)
  }
}
