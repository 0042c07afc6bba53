/*
 * Shows a bottom sheet listing stored businesses, lets the user narrow the list by typing, and
 * hands the tapped business to a callback. The view model's LiveData fills a mutable list that the
 * adapter also reads. Each update refills that list, shows either the list or an empty message,
 * and reapplies the current filter text. Text edits go straight to the adapter's filter. A tap
 * closes the sheet before onSelected is called.
 */
package id.go.priberel.bumdes.ui.dialog.business_picker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.BusinessRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BusinessPickerDialog
@Inject constructor(private var onSelected: (Business) -> Unit = {}):
    BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.business_picker_dialog, container)

    // Created lazily, and the factory needs requireContext(), so the first read must come after
    // the fragment is attached; here that first read is in onViewCreated.
    private val viewModel: BusinessPickerViewModel by viewModels {
        BusinessPickerVMFactory(BusinessRepository(requireContext()))
    }

    // This same list object is passed to the adapter, so clearing and refilling it changes what
    // the adapter filters from; it is changed only inside the LiveData observer.
    private val businessPickerItems = mutableListOf<Business>()
    // The sheet is dismissed first, then the chosen business is passed to the callback.
    private val businessPickerItemAdapter = BusinessPickerItemAdapter(businessPickerItems) {
        dismiss()
        onSelected(it)
    }

    // Only afterTextChanged acts: each edit refilters, and an empty field brings back the whole
    // list.
    private val filterTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            businessPickerItemAdapter.filter.filter(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.businessPickerListRV).addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.businessPickerListRV).adapter = businessPickerItemAdapter
        requireView().findViewById<EditText>(R.id.businessPickerFilterET).addTextChangedListener(filterTextWatcher)
        // Loading starts only after the adapter and watcher are attached, so the first emission
        // finds them ready.
        getBusinessFromDb()
    }

    private fun getBusinessFromDb () {
        // Uses the fragment itself as the lifecycle owner, so updates arrive only while the
        // fragment is started.
        viewModel.businessesFromDb().observe(this, Observer {
            businessPickerItems.clear()
            businessPickerItems.addAll(it)
            notifyBusinessListUpdate()
        })
    }

    private fun notifyBusinessListUpdate() {
        // With no stored businesses, the list is hidden and an explanatory message is shown in its
        // place.
        if (businessPickerItems.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.businessPickerListRV).invisible()
            requireView().findViewById<TextView>(R.id.businessPickerInfoTV).visible()
            requireView().findViewById<TextView>(R.id.businessPickerInfoTV).text = getString(R.string.info_business_picker_business_empty)
        } else {
            requireView().findViewById<RecyclerView>(R.id.businessPickerListRV).visible()
            requireView().findViewById<TextView>(R.id.businessPickerInfoTV).invisible()
        }
        // Redraws at once with whatever list the adapter currently holds, before the filter
        // publishes its result.
        businessPickerItemAdapter.notifyDataSetChanged()
        // Applies the typed filter to the new list too.
        businessPickerItemAdapter.filter.filter(requireView().findViewById<EditText>(R.id.businessPickerFilterET).text)
    }
}
