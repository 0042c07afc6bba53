/*
 * A bottom sheet that loads business categories, or the subcategories of businessCategoryId when
 * one is given, and lets the user search them and pick one. onViewCreated connects the list to the
 * adapter and the search field to its filter, then starts one fetch. The fetched LiveData refills
 * businessCategories, which the adapter shares by reference, and setViewState switches between the
 * loading, failure and loaded views. Picking a row closes the sheet and passes the category to
 * onSelected.
 */
package id.go.priberel.bumdes.ui.dialog.business_category_picker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.BusinessCategory
import id.go.priberel.bumdes.repository.BusinessRepository

import kotlinx.android.synthetic.main.business_category_picker_dialog.*

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BusinessCategoryPickerDialog @Inject constructor(
    private var businessCategoryId: Int? = null,
    private var onSelected: (BusinessCategory) -> Unit = {}

) : BottomSheetDialogFragment() {

    // The fragment itself owns the ViewModel. The factory runs on first use, which here is in the
    // fetch methods called from onViewCreated, so requireContext has a context by then.
    val viewModel: BusinessCategoryPickerViewModel by viewModels({ this }) {
        BusinessCategoryPickerVMFactory(BusinessRepository(requireContext()))
    }

    // This is the single backing list. The adapter holds this same object, so clear and addAll
    // followed by notifyDataSetChanged update the rows without a new adapter.
    private val businessCategories: MutableList<BusinessCategory> = mutableListOf()

    private val businessCategoryAdapter: BusinessCategoryItemAdapter =
        BusinessCategoryItemAdapter(businessCategories) {
            // Dismissing before the callback means the sheet is already closing when onSelected
            // runs.
            dismiss()
            onSelected.invoke(it)
        }

    private val filterTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) = Unit

        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) = Unit


        // Each edit re-runs the filter on the field's whole text. Only this callback matters, so
        // the other two do nothing.
        override fun afterTextChanged(editable: Editable?) {
            businessCategoryAdapter.filter.filter(editable)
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
        return inflater.inflate(R.layout.business_category_picker_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        businessCategoryPickerListRV.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        businessCategoryPickerListRV.adapter = businessCategoryAdapter
        businessCategoryPickerFilterET.addTextChangedListener(filterTextWatcher)

        // A null id loads the top-level categories; any id loads that category's subcategories.
        if (businessCategoryId == null) {
            fetchBusinessCategories()
        } else {
            fetchBusinessSubCategories()
        }
    }


    private fun fetchBusinessCategories() {
        // Shows the spinner and locks the search field until the observer below reports a result.
        setViewState(BusinessCategoryPickerViewState.FETCH_BUSINESS_CATEGORIES)

        // An empty or failed (null) result is shown as SERVER_CONNECTION_FAILED. Old items are
        // cleared first so the list and the filter hold nothing stale.
        viewModel.businessCategories().observe(this, Observer { businessCategories ->
            if (businessCategories.isNullOrEmpty()) {
                this.businessCategories.clear()
                businessCategoryAdapter.notifyDataSetChanged()
                setViewState(BusinessCategoryPickerViewState.SERVER_CONNECTION_FAILED)
            } else {
                this.businessCategories.clear()
                this.businessCategories.addAll(businessCategories)
                businessCategoryAdapter.notifyDataSetChanged()
                setViewState(BusinessCategoryPickerViewState.FETCH_BUSINESS_CATEGORIES_SUCCESS)
            }
        })
    }

    private fun fetchBusinessSubCategories() {
        setViewState(BusinessCategoryPickerViewState.FETCH_BUSINESS_CATEGORIES)

        // businessCategoryId is non-null here, because onViewCreated calls this only when it is
        // set. Results are handled exactly as in fetchBusinessCategories.
        viewModel.businessSubCategories(this.businessCategoryId!!).observe(this, Observer { businessSubCategories ->
            if (businessSubCategories.isNullOrEmpty()) {
                this.businessCategories.clear()
                businessCategoryAdapter.notifyDataSetChanged()
                setViewState(BusinessCategoryPickerViewState.SERVER_CONNECTION_FAILED)
            } else {
                this.businessCategories.clear()
                this.businessCategories.addAll(businessSubCategories)
                businessCategoryAdapter.notifyDataSetChanged()
                setViewState(BusinessCategoryPickerViewState.FETCH_BUSINESS_CATEGORIES_SUCCESS)
            }
        })
    }

    // Each state sets all four views, so the states can follow one another in any order. The
    // search field is enabled only once items are loaded, and any other state value leaves the
    // views unchanged.
    private fun setViewState(state: BusinessCategoryPickerViewState) {

        when (state) {

            BusinessCategoryPickerViewState.FETCH_BUSINESS_CATEGORIES -> {
                businessCategoryPickerFilterET.disable()
                businessCategoryPickerListRV.invisible()
                businessCategoryPickerPB.visible()
                businessCategoryPickerInfoLL.invisible()
            }
            BusinessCategoryPickerViewState.SERVER_CONNECTION_FAILED -> {
                businessCategoryPickerFilterET.disable()
                businessCategoryPickerListRV.invisible()
                businessCategoryPickerPB.invisible()
                businessCategoryPickerInfoLL.visible()
            }
            BusinessCategoryPickerViewState.FETCH_BUSINESS_CATEGORIES_SUCCESS -> {
                businessCategoryPickerFilterET.enable()
                businessCategoryPickerListRV.visible()
                businessCategoryPickerPB.invisible()
                businessCategoryPickerInfoLL.invisible()
            }
            else -> {
            }
        }
    }
}
