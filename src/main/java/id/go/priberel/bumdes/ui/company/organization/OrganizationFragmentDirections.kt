/*
 * Exposes the single navigation action from the organization screen to the member-create screen as
 * a NavDirections with no arguments.
 */
package id.go.priberel.bumdes.ui.company.organization

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

class OrganizationFragmentDirections private constructor() {
    companion object {
        fun actionOrganizationFragmentToOrganizationMemberCreateFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_organizationFragment_to_organizationMemberCreateFragment)
    }
}
