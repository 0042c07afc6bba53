/*
 * Shows the businesses stored in the local database, starts a remote fetch, and asks for
 * confirmation before passing deletes to the view model. Two view-model streams meet here. The
 * database LiveData refills the shared businesses list. The view-state LiveData switches between
 * progress bar, list and info text, and shows snackbars or dialogs. Both paths end in
 * notifyBusinessListChanged, which picks the list or the empty message from whatever the list
 * holds then. Setup waits for onActivityCreated because initView and the observers need the
 * inflated view.
 */
package id.go.priberel.bumdes.ui.company.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.BusinessRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import kotlinx.android.synthetic.main.business_fragment.view.*

class BusinessFragment : Fragment() {
    // The repository and factory are built only when the view model is first read, in
    // onActivityCreated, where requireContext no longer throws.
    private val viewModel by viewModels<BusinessViewModel> {
        BusinessVMFactory(
            BusinessRepository(requireContext())
        )
    }

    // The adapter holds this same list object, so clearing and refilling it in place is what
    // changes the rows. It is never reassigned.
    private val businesses = mutableListOf<Business>()

    private val businessItemAdapter = BusinessItemAdapter(
        businesses,
        {

        },
        // diapus manggil dialog delete confirmation
        {
            this.showBusinessDeleteConfirmationDialog(it)
        }
    )

    // This flag lives on the fragment, not the view, so a view rebuilt while this fragment
    // instance lives does not fetch again automatically.
    private var isBusinessFetched = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.business_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()

        // Tying observers to the view's lifecycle removes them when the view is destroyed, so a
        // rebuilt view gets no duplicate callbacks.
        viewModel.viewState().observe(viewLifecycleOwner, ::setViewState)

        this.listenBusinessesInDb()

        // Rows change only through the database observer; this fetch reports just its progress and
        // outcome through the view state.
        if (!this.isBusinessFetched) this.fetchBussiness()
    }

    private fun fetchBussiness() {
        this.viewModel.getBusinesses()
        this.isBusinessFetched = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.business_appbar_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.businessSyncBTN -> {
                // The sync button fetches again without checking or setting isBusinessFetched.
                this.viewModel.getBusinesses()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Loading states hide the list and info text behind the progress bar. Each finishing state
    // hides the bar, lets notifyBusinessListChanged restore the list or empty message, and adds a
    // snackbar or dialog on failure.
    private fun setViewState(state: Enum<BusinessViewState>) {
        when (state) {
            BusinessViewState.FETCH_BUSINESSES -> {
                view!!.businessListRV.invisible()
                view!!.businessInfoTV.invisible()
                view!!.businessLoadingPB.visible()
            }
            BusinessViewState.FETCH_BUSINESSES_SUCCESS -> {
                view!!.businessLoadingPB.invisible()
                this.notifyBusinessListChanged()
            }
            BusinessViewState.FETCH_BUSINESSES_FAILED -> {
                view!!.businessLoadingPB.invisible()
                this.notifyBusinessListChanged()
                Snackbar
                    .make(
                        view!!.businessRootCL,
                        getString(R.string.info_businesses_get_failed),
                        Snackbar.LENGTH_LONG
                    ).show()
            }
            BusinessViewState.INTERNET_ERROR -> {
                view!!.businessLoadingPB.invisible()
                this.notifyBusinessListChanged()
                // A retry goes through fetchBussiness, so the same state sequence starts over.
                InternetErrorDialog { this.fetchBussiness() }.let { dialog ->
                    dialog.show(requireFragmentManager(), dialog.tag)
                }
            }
            BusinessViewState.SERVER_CONNECTION_FAILED -> {
                view!!.businessLoadingPB.invisible()
                this.notifyBusinessListChanged()
                Snackbar
                    .make(
                        view!!.businessRootCL,
                        getString(R.string.info_connect_to_server_failed),
                        Snackbar.LENGTH_LONG
                    ).show()
            }
            BusinessViewState.FETCH_DELETE_BUSINESS -> {
                view!!.businessListRV.invisible()
                view!!.businessInfoTV.invisible()
                view!!.businessLoadingPB.visible()
            }
            BusinessViewState.FETCH_DELETE_BUSINESS_SUCCESS -> {
                view!!.businessLoadingPB.invisible()
                this.notifyBusinessListChanged()
            }
            BusinessViewState.FETCH_DELETE_BUSINESS_FAILED -> {
                view!!.businessLoadingPB.invisible()
                this.notifyBusinessListChanged()
                Snackbar
                    .make(
                        view!!.businessRootCL,
                        getString(R.string.info_business_delete_failed),
                        Snackbar.LENGTH_LONG
                    ).show()
            }
        }
    }

    private fun initView() {
        this.setHasOptionsMenu(true)

        view!!.businessListRV.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        view!!.businessListRV.adapter = this.businessItemAdapter

        view!!.businessCreateNewBTN.setOnClickListener {
            this.findNavController()
                .navigate(R.id.action_businessFragment_to_businessCreateFragment)
        }
    }

    private fun listenBusinessesInDb() {
        this.viewModel.businessesFromDb().observe(viewLifecycleOwner, Observer { businessesFromDb ->
            this.businesses.clear()
            this.businesses.addAll(businessesFromDb)
            this.notifyBusinessListChanged()
        })
    }

    private fun notifyBusinessListChanged() {
        // An empty list hides the RecyclerView and puts the empty message in the info text, which
        // the loading states also hide.
        if (this.businesses.isEmpty()) {
            view!!.businessListRV.invisible()
            view!!.businessInfoTV.visible()

            view!!.businessInfoTV.text = getString(R.string.info_businesses_empty)
        } else {
            view!!.businessListRV.visible()
            view!!.businessInfoTV.invisible()
        }

        // This runs even when the list is hidden, so the rows match the list when it shows again.
        this.businessItemAdapter.notifyDataSetChanged()
    }

    private fun showBusinessDeleteConfirmationDialog(business: Business) {
        ConfirmationDialog(
            getString(R.string.info_confirmation_delete)
        ) {
            // The delete runs only after the user confirms. It receives the row's business
            // captured at bind time.
            this.viewModel.businessDelete(business)
        }.let { dialog ->
            dialog.show(requireFragmentManager(), dialog.tag)
        }
    }
}
