/*
 * Shows a searchable bottom-sheet list of company member positions, hands the chosen one to the
 * caller's callback and closes itself on the pick. On view creation it wires up the list, the
 * filter field and the view model's view state, then asks the view model for the positions. Each
 * delivered batch refills the shared companyPositions list, which the adapter reads directly, and
 * reapplies the current filter text. The view state switches which of the spinner, the info
 * message with its retry button and the list is visible.
 */
package id.go.priberel.bumdes.ui.dialog.company_member_position_picker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.CompanyMemberPosition
import id.go.priberel.bumdes.repository.AppRepository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Constructor values have defaults so the class can be built without arguments;
 * companyPositionDataType picks which positions are kept, as fetchCompanyPosition shows.
 */
@Singleton
class CompanyPositionPickerDialog @Inject constructor(
    private var companyPositionDataType: Int = 0,
    private var onCompanyPositionSelected: (CompanyMemberPosition) -> Unit = {}
) : BottomSheetDialogFragment() {

    // Shared with the adapter by reference: refilling this list changes what the adapter shows,
    // without passing it a new list.
    private val companyPositions = mutableListOf<CompanyMemberPosition>()
    private val companyPositionItemAdapter = CompanyPositionItemAdapter(companyPositions) {
        this.dismiss()
        onCompanyPositionSelected(it)
    }

    // Only afterTextChanged acts: every edit of the filter field reruns the adapter filter with
    // the full current text.
    private val filterTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(text: Editable?) {
            companyPositionItemAdapter.filter.filter(text)
        }
    }

    // Built lazily on first access, because the repository needs a context; the first read happens
    // in onViewCreated.
    val viewModel: CompanyPositionPickerViewModel by viewModels {
        val repository = AppRepository(requireContext())
        CompanyPositionPickerVMFactory(repository)
    }

    // Each state sets the visibility of all three parts (spinner, info box and list), so nothing
    // from the previous state is left showing. The info text changes only in the two failure
    // states.
    private fun setViewState(state: Enum<CompanyPositionPickerViewState>) {
        when (state) {
            CompanyPositionPickerViewState.SERVER_CONNECTION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.companyPositionPickerLoadingPB)
                    .invisible()
                requireView().findViewById<LinearLayout>(R.id.companyPositionPickerInfoLL)
                    .visible()
                requireView().findViewById<TextView>(R.id.companyPositionPickerInfoTV)
                    .text = getString(R.string.info_connect_to_server_failed)
                requireView().findViewById<RecyclerView>(R.id.companyPositionPickerListRV)
                    .invisible()
            }
            CompanyPositionPickerViewState.FETCH_COMPANY_POSITION -> {
                requireView().findViewById<ProgressBar>(R.id.companyPositionPickerLoadingPB)
                    .visible()
                requireView().findViewById<LinearLayout>(R.id.companyPositionPickerInfoLL)
                    .invisible()
                requireView().findViewById<RecyclerView>(R.id.companyPositionPickerListRV)
                    .invisible()
            }
            CompanyPositionPickerViewState.FETCH_COMPANY_POSITION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.companyPositionPickerLoadingPB)
                    .invisible()
                requireView().findViewById<LinearLayout>(R.id.companyPositionPickerInfoLL)
                    .visible()
                requireView().findViewById<TextView>(R.id.companyPositionPickerInfoTV)
                    .text = getString(R.string.info_fetch_data_failed)
                requireView().findViewById<RecyclerView>(R.id.companyPositionPickerListRV)
                    .invisible()
            }
            CompanyPositionPickerViewState.FETCH_COMPANY_POSITION_SUCCESS -> {
                requireView().findViewById<ProgressBar>(R.id.companyPositionPickerLoadingPB)
                    .invisible()
                requireView().findViewById<LinearLayout>(R.id.companyPositionPickerInfoLL)
                    .invisible()
                requireView().findViewById<RecyclerView>(R.id.companyPositionPickerListRV)
                    .visible()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.company_member_position_picker_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.companyPositionPickerListRV)
            .addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.companyPositionPickerListRV).also {
            it.adapter = companyPositionItemAdapter
        }

        requireView().findViewById<EditText>(R.id.companyPositionPickerFilterET)
            .addTextChangedListener(filterTextWatcher)

        // Observed with the fragment as lifecycle owner; every state the view model emits redraws
        // the visibility set in setViewState.
        viewModel.viewState().observe(this) {
            setViewState(it)
        }

        fetchCompanyPosition()
    }

    // Asks the view model for the positions and rebuilds companyPositions from each delivery, then
    // sets the retry action to run this again.
    private fun fetchCompanyPosition() {
        viewModel.getCompanyPosition().observe(this) {
            // Cleared first, so a repeated delivery or a retry replaces the list instead of
            // appending to it.
            companyPositions.clear()

            // Data type 1 lists only the positions marked as base data.
            if (companyPositionDataType == 1) {
                // For example, with positions flagged 1, 0 and 1 by isBaseData(), type 1 keeps two
                // of them and any other type keeps all three.
                companyPositions.addAll(it.filter { companyMemberPosition ->
                    companyMemberPosition.isBaseData() == 1
                })
            } else {
                companyPositions.addAll(it)
            }

            // Redraws at once, since the adapter's row list may still be the same object as
            // companyPositions.
            companyPositionItemAdapter.notifyDataSetChanged()
            // Applies the typed filter to the new list too.
            companyPositionItemAdapter.filter.filter(requireView().findViewById<EditText>(R.id.companyPositionPickerFilterET).text)
        }

        // Each tap runs the whole fetch again, which asks the view model anew and sets this same
        // listener once more.
        requireView().findViewById<TextView>(R.id.companyPositionPickerRetryBTN)
            .setOnClickListener {
                fetchCompanyPosition()
            }
    }
}
