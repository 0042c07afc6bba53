/*
 * Shows a single-button Material alert with a message and runs an optional callback when the
 * button is pressed.
 */
package id.go.priberel.bumdes.ui.dialog.common

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import id.go.priberel.bumdes.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InfoDialog @Inject constructor(
    private val message: String = "",
    private val positiveText: String? = null,
    private var onPositive: () -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null label falls back to the close string. It is resolved here because getString needs
        // the fragment to be attached, which is not yet the case at construction time.
        val positiveText = positiveText ?: getString(R.string.button_close)
        val mBuilder = MaterialAlertDialogBuilder(requireContext())
        mBuilder.setMessage(message)
        // The button dismisses the dialog and then runs onPositive, which does nothing unless the
        // caller supplies it.
        mBuilder.setPositiveButton(positiveText) { dialogInterface, _ ->
            dialogInterface.dismiss()
            onPositive.invoke()
        }
        return mBuilder.create()
    }

}
