/*
 * Builds the navigation actions that leave the communication screen. Opening the detail screen
 * carries the id as a string argument under "id", which defaults to "-" when none is given, and
 * creating a new one carries no arguments. The private constructor leaves the companion factories
 * as the only entry points.
 */
package id.go.priberel.bumdes.ui.company.communication

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

class CommunicationFragmentDirections private constructor() {
    private data class ActionCommunicationToDetailCommunication(
        val id: String = "-"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_communication_to_detailCommunication

        override fun getArguments(): Bundle = Bundle().apply {
            putString("id", id)
        }
    }

    companion object {
        fun actionCommunicationToDetailCommunication(id: String = "-"): NavDirections =
                ActionCommunicationToDetailCommunication(id)

        fun actionCommunicationToCreateCommunication(): NavDirections = ActionOnlyNavDirections(R.id.action_communication_to_createCommunication)
    }
}
