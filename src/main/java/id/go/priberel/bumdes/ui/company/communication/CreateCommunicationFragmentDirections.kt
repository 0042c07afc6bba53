/*
 * Provides navigation directions from the create screen: its one factory returns an argument-free
 * action leading to the communication list.
 */
package id.go.priberel.bumdes.ui.company.communication

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

class CreateCommunicationFragmentDirections private constructor() {
    companion object {
        fun actionCreateCommunicationToListCommunication(): NavDirections =
            ActionOnlyNavDirections(R.id.action_createCommunication_to_listCommunication)
    }
}
