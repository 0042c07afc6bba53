/*
 * Builds navigation directions from the profile screen to the auth activity or to the
 * member-create screen; neither direction carries arguments.
 */
package id.go.priberel.bumdes.ui.business.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import id.go.priberel.bumdes.R

/**
 * The private constructor leaves the companion's factory functions as the only way in.
 */
class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionProfileBusinessFragmentToAuthActivity(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileBusinessFragment_to_authActivity)

        fun actionProfileBusinessFragmentToMemberCreateFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileBusinessFragment_to_memberCreateFragment)
    }
}
