/*
 * Shows a bottom sheet of business member positions fetched through the view model, lets the user
 * narrow it by typed text, and passes the tapped position to the constructor callback. After the
 * view is created, the view-state LiveData is observed first and then the fetch starts. Each fetch
 * result refills the shared list in place, notifies the adapter and reapplies the current filter.
 * State changes switch between the loading bar, an info panel and the list.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_position_picker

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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.BusinessMemberPosition
import id.go.priberel.bumdes.repository.BusinessRepository
import javax.inject.Singleton

@Singleton
class BusinessPositionPickerDialog(private var onBusinessPositionSelected: (BusinessMemberPosition) -> Unit = {}) : BottomSheetDialogFragment() {

    // The list handed to the adapter; it is cleared and refilled on every fetch result rather than
    // replaced.
    private val businessPositions: MutableList<BusinessMemberPosition> = arrayListOf()

    // Created lazily on first access in onViewCreated, so requireContext() is available when the
    // repository is built.
    val viewModel: BusinessPositionPickerViewModel by viewModels {
        BusinessPositionPickerVMFactory(BusinessRepository(requireContext()))
    }

    // Dismisses first and then passes the chosen position on, so the sheet is already closing when
    // the caller reacts.
    private val businessPositionItemAdapter = BusinessPositionItemAdapter(businessPositions) {
        dismiss()
        onBusinessPositionSelected(it)
    }

    private val filterTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Each edit hands the full current text to the adapter's filter; the other two
            // callbacks do nothing.
            businessPositionItemAdapter.filter.filter(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    // The parameter is typed as Enum, so the else branch is needed for the when to compile even
    // though all four states are listed. Only the two failure states write a message into the info
    // panel; loading just hides it.
    private fun setViewState(state: Enum<BusinessPositionPickerViewState>) {
        when (state) {
            BusinessPositionPickerViewState.SERVER_CONNECTION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.businessPositionPickerLoadingPB).invisible()
                requireView().findViewById<LinearLayout>(R.id.businessPositionPickerInfoLL).visible()
                requireView().findViewById<TextView>(R.id.businessPositionPickerInfoTV).text = getString(R.string.info_connect_to_server_failed)
                requireView().findViewById<RecyclerView>(R.id.businessPositionPickerListRV).invisible()
            }
            BusinessPositionPickerViewState.FETCH_BUSINESS_POSITION -> {
                requireView().findViewById<ProgressBar>(R.id.businessPositionPickerLoadingPB).visible()
                requireView().findViewById<LinearLayout>(R.id.businessPositionPickerInfoLL).invisible()
                requireView().findViewById<RecyclerView>(R.id.businessPositionPickerListRV).invisible()
            }
            BusinessPositionPickerViewState.FETCH_BUSINESS_POSITION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.businessPositionPickerLoadingPB).invisible()
                requireView().findViewById<LinearLayout>(R.id.businessPositionPickerInfoLL).visible()
                requireView().findViewById<TextView>(R.id.businessPositionPickerInfoTV).text = getString(R.string.info_fetch_data_failed)
                requireView().findViewById<RecyclerView>(R.id.businessPositionPickerListRV).invisible()
            }
            BusinessPositionPickerViewState.FETCH_BUSINESS_POSITION_SUCCESS -> {
                requireView().findViewById<ProgressBar>(R.id.businessPositionPickerLoadingPB).invisible()
                requireView().findViewById<LinearLayout>(R.id.businessPositionPickerInfoLL).invisible()
                requireView().findViewById<RecyclerView>(R.id.businessPositionPickerListRV).visible()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.business_member_position_picker_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.businessPositionPickerListRV).addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        requireView().findViewById<RecyclerView>(R.id.businessPositionPickerListRV).adapter = businessPositionItemAdapter
        requireView().findViewById<EditText>(R.id.businessPositionPickerFilterET).addTextChangedListener(filterTextWatcher)

        // Must run before fetchBusinessPosition, because viewState() creates the LiveData that
        // getBusinessPosition posts to.
        viewModel.viewState().observe(this, Observer(::setViewState))
        fetchBusinessPosition()
    }

    private fun fetchBusinessPosition() {
        // Each call gets a fresh LiveData from getBusinessPosition and observes it for the
        // fragment's lifecycle; it emits only on a successful fetch.
        viewModel.getBusinessPosition().observe(this, Observer {
            businessPositions.clear()
            businessPositions.addAll(it)
            businessPositionItemAdapter.notifyDataSetChanged()
            // Applies the typed filter to the new list too.
            businessPositionItemAdapter.filter.filter(requireView().findViewById<EditText>(R.id.businessPositionPickerFilterET).text)
        })
        // Retry re-enters this method, which posts the loading state again and starts a new
        // request with its own observer.
        requireView().findViewById<TextView>(R.id.businessPositionPickerRetryBTN).setOnClickListener {
            fetchBusinessPosition()
        }
    }
}
