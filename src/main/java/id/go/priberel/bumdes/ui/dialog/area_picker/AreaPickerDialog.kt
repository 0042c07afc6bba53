/*
 * A bottom sheet that lets the user pick one area of a given level (province, city, district or
 * village) from a list loaded through the view model, with a search box that narrows the list.
 * onViewCreated wires the list, adapter and text watcher, and observes the view model's state to
 * switch between loading, error and list views. It then starts the fetch chosen by the picker
 * type, passing the parent area id. Each fetch result refills the areas list that the adapter was
 * built on and reapplies the current search text. Picking a row closes the sheet and then hands
 * the area to the caller's callback.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker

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
import id.go.priberel.bumdes.model.Area
import id.go.priberel.bumdes.repository.AppRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AreaPickerDialog @Inject constructor(
    private var areaPickerType: String = "",
    private var areaId: Int? = null,
    private var onAreaSelected: (area: Area) -> Unit = {}
): BottomSheetDialogFragment() {
    // Created lazily on first use. Because the factory calls requireContext, it must first be read
    // while the fragment is attached.
    val viewModel: AreaPickerViewModel by viewModels { AreaPickerVMFactory(AppRepository(requireContext())) }

    // The same list object the adapter holds, so fetches fill it in place instead of giving the
    // adapter a new list.
    private val areas = mutableListOf<Area>()
    // Dismisses first, then passes the chosen area to the caller.
    private val areaItemAdapter = AreaItemAdapter(areas) { area ->
        dismiss()
        onAreaSelected(area)
    }

    private val filterTextWatcher = object: TextWatcher {
        override fun afterTextChanged(text: Editable?) {
            // Each edit starts a new filter run. Filter does the matching off the main thread and
            // publishes the result back on it.
            areaItemAdapter.filter.filter(text)
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    // Each state sets the loading bar, info panel and list all at once, so the outcome does not
    // depend on the previous state. Only the two failure states also set the info text.
    private fun setViewState(state: Enum<AreaPickerViewState>) {
        when(state) {
            AreaPickerViewState.SERVER_CONNECTION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.areaPickerLoadingPB).invisible()
                requireView().findViewById<LinearLayout>(R.id.areaPickerInfoLL).visible()
                requireView().findViewById<TextView>(R.id.areaPickerInfoTV).text = getString(R.string.info_connect_to_server_failed)
                requireView().findViewById<RecyclerView>(R.id.areaPickerListRV).invisible()
            }

            AreaPickerViewState.FETCH_AREA -> {
                requireView().findViewById<ProgressBar>(R.id.areaPickerLoadingPB).visible()
                requireView().findViewById<LinearLayout>(R.id.areaPickerInfoLL).invisible()
                requireView().findViewById<RecyclerView>(R.id.areaPickerListRV).invisible()
            }

            AreaPickerViewState.FETCH_AREA_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.areaPickerLoadingPB).invisible()
                requireView().findViewById<LinearLayout>(R.id.areaPickerInfoLL).visible()
                requireView().findViewById<TextView>(R.id.areaPickerInfoTV).text = getString(R.string.info_fetch_data_failed)
                requireView().findViewById<RecyclerView>(R.id.areaPickerListRV).invisible()
            }

            AreaPickerViewState.FETCH_AREA_SUCCESS -> {
                requireView().findViewById<ProgressBar>(R.id.areaPickerLoadingPB).invisible()
                requireView().findViewById<LinearLayout>(R.id.areaPickerInfoLL).invisible()
                requireView().findViewById<RecyclerView>(R.id.areaPickerListRV).visible()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.area_picker_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.areaPickerListRV).addItemDecoration(
            DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        )
        requireView().findViewById<RecyclerView>(R.id.areaPickerListRV).adapter = areaItemAdapter
        requireView().findViewById<EditText>(R.id.areaPickerFilterET).addTextChangedListener(filterTextWatcher)
        // The view model's state stream drives setViewState for as long as this fragment is the
        // lifecycle owner.
        viewModel.viewState().observe(this, { setViewState(it) })
        // An unmatched type starts no fetch. The city, district and village pickers need areaId as
        // the parent id and throw NullPointerException when it is null.
        when(areaPickerType) {
            PROVINCE_AREA_PICKER -> fetchProvince()
            CITY_AREA_PICKER -> fetchCities(areaId!!)
            DISTRICT_AREA_PICKER -> fetchDistricts(areaId!!)
            VILLAGE_AREA_PICKER -> fetchVillages(areaId!!)
        }
    }

    /**
     * Each fetch replaces the whole list with its result, filtered again by the typed text. It also
     * points the retry button at the same fetch with the same id.
     */
    private fun fetchProvince() {
        viewModel.fetchProvince().observe(this, {
            // orEmpty and filterNotNull turn a null result into an empty list and drop null
            // entries. notifyDataSetChanged redraws whatever list the adapter currently shows, and
            // the filter call then replaces it with matches from the new list.
            areas.clear()
            areas.addAll(it.orEmpty().filterNotNull())
            areaItemAdapter.notifyDataSetChanged()
            areaItemAdapter.filter.filter(requireView().findViewById<EditText>(R.id.areaPickerFilterET).text)
        })
        // Set after the observer, so pressing retry repeats the same call with the same arguments.
        requireView().findViewById<TextView>(R.id.areaPickerRetryBTN).setOnClickListener {
            fetchProvince()
        }
    }

    // Same flow as fetchProvince, but loads the cities under provinceId.
    private fun fetchCities(provinceId: Int) {
        viewModel.fetchCities(provinceId).observe(this, {
            areas.clear()
            areas.addAll(it.orEmpty().filterNotNull())
            areaItemAdapter.notifyDataSetChanged()
            areaItemAdapter.filter.filter(requireView().findViewById<EditText>(R.id.areaPickerFilterET).text)
        })
        requireView().findViewById<TextView>(R.id.areaPickerRetryBTN).setOnClickListener {
            fetchCities(provinceId)
        }
    }

    // Same flow as fetchProvince, but loads the districts under cityId.
    private fun fetchDistricts(cityId: Int) {
        viewModel.fetchDistricts(cityId).observe(this, {
            areas.clear()
            areas.addAll(it.orEmpty().filterNotNull())
            areaItemAdapter.notifyDataSetChanged()
            areaItemAdapter.filter.filter(requireView().findViewById<EditText>(R.id.areaPickerFilterET).text)
        })
        requireView().findViewById<TextView>(R.id.areaPickerRetryBTN).setOnClickListener {
            fetchDistricts(cityId)
        }
    }

    // Same flow as fetchProvince, but loads the villages under districtId.
    private fun fetchVillages(districtId: Int) {
        viewModel.fetchVillages(districtId).observe(this, {
            areas.clear()
            areas.addAll(it.orEmpty().filterNotNull())
            areaItemAdapter.notifyDataSetChanged()
            areaItemAdapter.filter.filter(requireView().findViewById<EditText>(R.id.areaPickerFilterET).text)
        })
        requireView().findViewById<TextView>(R.id.areaPickerRetryBTN).setOnClickListener {
            fetchVillages(districtId)
        }
    }
}
