/*
 * Shows a two-button Material alert built from a message, two button labels and two callbacks
 * supplied by the caller, and runs the matching callback when a button is pressed. These values
 * live only in constructor fields, so onCreate closes any instance the system re-creates.
 * onCreateDialog builds the alert from those fields each time the dialog is created.
 */
package id.go.priberel.bumdes.ui.dialog.common

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject

class ActionDialog @Inject constructor(
    private val message: String = "",
    private val positiveText: String = "",
    private val negativeText: String = "",
    private var onPositive: () -> Unit = {},
    private var onNegative: () -> Unit = {}
) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mBuilder = MaterialAlertDialogBuilder(requireContext())
        mBuilder.setCancelable(false)
        mBuilder.setMessage(message)
        mBuilder.setPositiveButton(positiveText) { dialogInterface, _ ->
            dialogInterface.dismiss()
            // Each button closes the dialog first and then runs its callback, so the callback runs
            // with the dialog already closing.
            onPositive.invoke()
        }
        mBuilder.setNegativeButton(negativeText) { dialogInterface, _ ->
            dialogInterface.dismiss()
            onNegative.invoke()
        }
        return mBuilder.create()
    }

}
