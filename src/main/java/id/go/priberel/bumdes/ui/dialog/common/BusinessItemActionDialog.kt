/*
 * Presents a bottom sheet of four actions for one business item and passes each tap to the
 * matching callback given by the caller. onCreateView inflates the sheet layout, then
 * onViewCreated looks up the four buttons in that view and wires them. The layout must contain all
 * four button ids, or the lookup yields null and setOnClickListener throws when the sheet opens.
 * Each handler dismisses the sheet before running its callback, so the callback runs while the
 * sheet is already closing.
 */
package id.go.priberel.bumdes.ui.dialog.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import id.go.priberel.bumdes.R
import javax.inject.Singleton

@Singleton
class BusinessItemActionDialog(
    private val onActionProfile: () -> Unit = {},
    private val onActionFinance: () -> Unit = {},
    private val onActionSchedule: () -> Unit = {},
    private val onResetPin: () -> Unit = {}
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
        return inflater.inflate(R.layout.business_item_action_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // listen profile clicked
        requireView().findViewById<MaterialButton>(R.id.businessItemProfileBTN).setOnClickListener {
            // Callbacks default to no-ops, so tapping a button whose callback the caller left out
            // only closes the sheet.
            dismiss()
            onActionProfile.invoke()
        }
        // listen finance clicked
        requireView().findViewById<MaterialButton>(R.id.businessItemFinanceBTN).setOnClickListener {
            dismiss()
            onActionFinance.invoke()
        }
        // listen schedule clicked
        requireView().findViewById<MaterialButton>(R.id.businessItemScheduleBTN)
            .setOnClickListener {
                dismiss()
                onActionSchedule.invoke()
            }
        // listen reset pin clicked
        requireView().findViewById<MaterialButton>(R.id.businessItemResetPinBTN)
            .setOnClickListener {
                dismiss()
                onResetPin.invoke()
            }
    }
}
