/*
 * A bottom-sheet dialog that takes a name from the user and saves it as a new proposal help item
 * through SupportViewModel. Pressing submit with a non-empty name builds a ProposalHelpItem whose
 * id comes from the view model's smallest id and hands it to saveProposalItem. The view model's
 * state LiveData then drives the dialog. A fetch state shows the progress bar and hides the field,
 * a failure state shows the field again, and a success state closes the dialog and runs the
 * callback given to the constructor.
 */
package id.go.priberel.bumdes.ui.dialog.proposal_help

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.ProposalHelpItem
import id.go.priberel.bumdes.repository.ProposalHelpRepository
import id.go.priberel.bumdes.ui.company.support.SupportVMFactory
import id.go.priberel.bumdes.ui.company.support.SupportViewModel
import id.go.priberel.bumdes.ui.company.support.SupportViewState
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The callback defaults to a no-op, so a dialog built without one still closes on success but
 * tells no caller.
 */
@Singleton
class CreateProposalItemDialog @Inject constructor(
    private var onProposalHelpItemCreated: () -> Unit = {}
): BottomSheetDialogFragment(){

    // The factory runs on first access and calls requireContext(), so the view model must not be
    // touched before the fragment is attached; here that first happens in onActivityCreated.
    val viewModel: SupportViewModel by viewModels { SupportVMFactory(ProposalHelpRepository(requireContext())) }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.create_proposal_item_dialog,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with the fragment as lifecycle owner means states are delivered only while the
        // fragment is at least started.
        viewModel.viewState().observe(this, Observer {
            setViewState(it)
        })

        requireView().findViewById<MaterialButton>(R.id.createProposalItemSubmitBTN).setOnClickListener {
            val proposalNameET = requireView().findViewById<EditText>(R.id.etProposalHelpItemName)
            val name = proposalNameET.text.toString()
            // Only a zero-length name is rejected; nothing is trimmed first.
            if(name.isNotEmpty()){
                // Example: if smallestId is -3, the new item gets id -4.
                val smallestId = viewModel.getSmallestId()
                Log.d("PROPOSAL","smallest id = $smallestId")
                // new items get an id one below the current smallest id
                val newProposal = ProposalHelpItem(smallestId - 1,name)
                viewModel.saveProposalItem(newProposal)
            }else{
                // The error is shown on the field and nothing is saved, so the dialog stays open.
                proposalNameET.error = getString(R.string.error_input_empty)
            }
        }

    }

    // The when has no else branch, so any enum value other than these three states leaves the UI
    // unchanged.
    private fun setViewState(state: Enum<*>) {
        when(state){
            SupportViewState.FETCH_SUPPORT ->{
                val progressBar = requireView().findViewById<ProgressBar>(R.id.supportProposalItemPB)
                progressBar.visibility = View.VISIBLE
                val proposalNameET = requireView().findViewById<EditText>(R.id.etProposalHelpItemName)
                proposalNameET.visibility = View.INVISIBLE
            }
            // A failed save brings the field back so the user can correct it and try again.
            SupportViewState.FETCH_SUPPORT_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.supportProposalItemPB).visibility = View.INVISIBLE
                requireView().findViewById<EditText>(R.id.etProposalHelpItemName).visibility = View.VISIBLE
            }
            // Dismissal is requested before the callback runs, so the caller is notified after the
            // close has been started.
            SupportViewState.FETCH_SUPPORT_SUCCESS -> {
                dismiss()
                onProposalHelpItemCreated()
            }
        }
    }

}
