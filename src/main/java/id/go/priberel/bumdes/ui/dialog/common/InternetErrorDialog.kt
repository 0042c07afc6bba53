/*
 * Tells the user the internet is not available and offers one try-again button, which closes the
 * dialog and runs the caller's retry callback.
 */
package id.go.priberel.bumdes.ui.dialog.common

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import id.go.priberel.bumdes.R
import javax.inject.Singleton

@Singleton
class InternetErrorDialog(
    private var actionTryAgain: () -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mBuilder = MaterialAlertDialogBuilder(requireContext())
        // Both texts come from string resources, read here once the fragment has a context, so the
        // caller supplies only the retry action. Without one, try again just closes the dialog.
        mBuilder.setMessage(getString(R.string.info_internet_not_available))
        mBuilder.setPositiveButton(getString(R.string.button_try_again)) { dialogInterface, _ ->
            dialogInterface.dismiss()
            actionTryAgain.invoke()
        }
        mBuilder.setCancelable(false)
        return mBuilder.create()
    }

}
