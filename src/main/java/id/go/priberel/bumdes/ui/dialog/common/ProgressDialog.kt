/*
 * Displays a busy dialog built from a custom progress layout. Its text view shows the caller's
 * message or, when none is given, the please-wait string.
 */
package id.go.priberel.bumdes.ui.dialog.common

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import id.go.priberel.bumdes.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProgressDialog @Inject constructor(private val message: String? = null) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mBuilder = MaterialAlertDialogBuilder(requireContext())
        // The layout is inflated with no parent and handed to the builder, so the message is set
        // on the view before the dialog is created.
        val view = View.inflate(requireContext(), R.layout.progress_dialog, null)
        val messageTV = view.findViewById<TextView>(R.id.progressDialogMessageTV)
        messageTV.text = message ?: getString(R.string.info_please_wait)
        mBuilder.setView(view)
        // No buttons are added, so the dialog has no button of its own that closes it.
        mBuilder.setCancelable(false)
        return mBuilder.create()
    }

}
