package id.go.priberel.bumdes.ui.dialog.common

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import id.go.priberel.bumdes.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Yes/back prompt. Back only closes the dialog, while yes closes it and then runs onPositive.
 */
@Singleton
class ConfirmationDialog @Inject constructor(
    message: String? = null,
    private var onPositive: () -> Unit = {}
) : DialogFragment() {

    // falls back to the default confirmation text once the fragment is attached
    private var message: String? = message
        get() {
            // getString throws if the fragment is not attached. onCreateDialog reads this only
            // after attach, so a null message is safe there.
            if (field == null) {
                return getString(R.string.info_confirmation)
            }

            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mBuilder = MaterialAlertDialogBuilder(requireContext())
        mBuilder.setMessage(message)
        mBuilder.setNegativeButton(R.string.button_back) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        mBuilder.setPositiveButton(R.string.button_yes) { dialogInterface, _ ->
            dialogInterface.dismiss()
            onPositive.invoke()
        }
        return mBuilder.create()
    }

}
