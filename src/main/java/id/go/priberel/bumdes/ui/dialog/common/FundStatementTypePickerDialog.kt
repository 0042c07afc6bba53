/*
 * Asks whether a fund statement entry is an increase or a decrease, using a custom two-option
 * layout inside a Material alert that has no buttons of its own. Both options close the fragment
 * through dismiss() before running their callback. The dialog is rebuilt from the constructor
 * callbacks each time onCreateDialog runs.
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
class FundStatementTypePickerDialog @Inject constructor(
    private var onIncreaseTypeSelected: () -> Unit = {},
    private var onDecreaseTypeSelected: () -> Unit = {}
) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(requireContext(), R.layout.fund_statement_type_picker, null)
        view.findViewById<TextView>(R.id.fundStatementTypeIncreaseBTN).setOnClickListener {
            dismiss()
            onIncreaseTypeSelected.invoke()
        }
        view.findViewById<TextView>(R.id.fundStatementTypeDecreaseBTN).setOnClickListener {
            dismiss()
            onDecreaseTypeSelected.invoke()
        }
        // Both option views are looked up as TextView, so the layout ids may refer to any TextView
        // subclass, buttons included.
        val mBuilder = MaterialAlertDialogBuilder(requireContext())
        mBuilder.setView(view)
        return mBuilder.create()
    }
}
