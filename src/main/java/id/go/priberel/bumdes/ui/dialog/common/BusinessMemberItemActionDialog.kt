/*
 * Offers a bottom sheet with two actions, set admin and delete, on one Member, and passes that
 * member to the chosen callback. onCreateView inflates the sheet and onViewCreated wires both
 * buttons. Each tap dismisses the sheet and then calls its callback with the member given at
 * construction.
 */
package id.go.priberel.bumdes.ui.dialog.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Member
import javax.inject.Singleton

@Singleton
class BusinessMemberItemActionDialog(
    private val member: Member? = null,
    private val onSetAdmin: (Member) -> Unit = {},
    private val onDelete: (Member) -> Unit = {}
) : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.business_member_item_action_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // listen set admin clicked
        requireView().findViewById<MaterialButton>(R.id.businessMemberItemSetAdminBTN)
            .setOnClickListener {
                dismiss()
                // member is force-unwrapped here, so the caller must pass one: with the default
                // null, a tap throws a NullPointerException after the sheet has been dismissed.
                onSetAdmin.invoke(member!!)
            }
        // listen delete clicked
        requireView().findViewById<MaterialButton>(R.id.businessMemberItemDeleteBTN).setOnClickListener {
            dismiss()
            onDelete.invoke(member!!)
        }
    }
}
