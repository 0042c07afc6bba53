/*
 * Lists proposal help items observed from the view model's database source and lets the user tick
 * some of them. On the next menu action, the ticked items go as a Gson JSON string under "gson" to
 * the upload screen. The view model's state drives the progress bar and an internet error dialog
 * whose retry fetches again. proposalItems and listItemSelected are shared by the database
 * observer, the adapter callback and the menu handler, and each database emission rebuilds the
 * adapter with an empty selection.
 */
package id.go.priberel.bumdes.ui.company.support

import android.os.Bundle
import android.util.Log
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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.ProposalHelpItem
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.ProposalHelpRepository
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.proposal_help.CreateProposalItemDialog
import kotlinx.android.synthetic.main.support_company_fragment.view.*

class SupportFragment : Fragment() {

    // The factory lambda runs only on first access to viewModel, so requireContext() is reached
    // once the fragment is attached.
    private val viewModel: SupportViewModel by viewModels {
        SupportVMFactory(ProposalHelpRepository(requireContext()))
    }

    // Backing list handed to each new adapter; it is refilled in place rather than replaced.
    var proposalItems = mutableListOf<ProposalHelpItem>()
    // Items ticked in the current adapter, in the order they were ticked.
    var listItemSelected = mutableListOf<ProposalHelpItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.support_company_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.viewState().observe(viewLifecycleOwner, Observer<Enum<SupportViewState>> {
            setViewState(it)
        })
        // Starts from an empty selection when the activity is created again.
        listItemSelected.clear()
        listenItemFromDB()
        initView()
    }

    private fun initView() {
        setHasOptionsMenu(true)

        // view is non-null here because onCreateView has already returned the inflated layout.
        view!!.bantuanListRV.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL
            )
        )

        viewModel.getProposalHelpItem()

        view!!.tvTambahkanJenisBantuan.setOnClickListener {
            // When the dialog calls back, the database observer is registered again, so the list
            // and selection are rebuilt from the stored items.
            CreateProposalItemDialog { listenItemFromDB() }.let {
                it.show(this.requireFragmentManager(), it.tag)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(
        R.menu.support_appbar_menu,
        menu
    )

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.supportSyncBTN -> {
            viewModel.getProposalHelpItem()
            true
        }
        R.id.supportNextBTN -> {
            // Without at least one ticked item, a snackbar is shown and no navigation happens.
            if (listItemSelected.size < 1) {
                Snackbar.make(
                    view!!.bantuanRootCL,
                    R.string.error_empty_selection,
                    Snackbar.LENGTH_SHORT
                ).show()
            } else {
                // Example: two ticked items give a JSON array of two objects, passed as one string
                // argument.
                val gson = Gson().toJson(listItemSelected)
                Log.d(javaClass.simpleName, "gson $gson")
                val modalBundle = Bundle().apply {
                    putString("gson", gson)
                }

                findNavController().navigate(R.id.action_supportFragment_to_fileUploadFragment,
                    modalBundle)
            }
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    private fun notifyDataListChanged() {
        // An empty list hides the RecyclerView; any item makes it visible again.
        if (proposalItems.isEmpty()) {
            view!!.bantuanListRV.invisible()
        } else {
            view!!.bantuanListRV.visible()
        }
    }

    private fun setViewState(state: Enum<SupportViewState>) {
        when (state) {
            SupportViewState.FETCH_SUPPORT_SUCCESS -> {
                // A successful fetch discards whatever the user had ticked before it.
                listItemSelected.clear()
                view!!.bantuanLoadingPB.visibility = View.INVISIBLE
                notifyDataListChanged()
            }
            SupportViewState.FETCH_SUPPORT -> {
                view!!.bantuanLoadingPB.visibility = View.VISIBLE
            }
            SupportViewState.FETCH_SUPPORT_FAILED -> {
                view!!.bantuanLoadingPB.visibility = View.INVISIBLE
            }
            SupportViewState.INTERNET_ERROR -> {
                view!!.bantuanLoadingPB.visibility = View.INVISIBLE
                // Retry fetches again, feeding the same state observer.
                val dialog = InternetErrorDialog {
                    viewModel.getProposalHelpItem()
                }
                dialog.show(requireFragmentManager(), dialog.tag)
            }
        }
    }

    fun listenItemFromDB() {
        // Each emission replaces the item list, clears the selection and sets a new adapter, so
        // ticks never carry over to a new list.
        viewModel.proposalHelpItemFromDB().observe(viewLifecycleOwner, Observer<List<ProposalHelpItem>> {
            proposalItems.clear()
            proposalItems.addAll(it)
            listItemSelected.clear()
            ProposalHelpItemAdapter(proposalItems) { data, isSelected ->
                if (isSelected) {
                    listItemSelected.add(data)
                } else {
                    // Unticking removes the first selected entry equal to the item.
                    val position = listItemSelected.indexOf(data)
                    listItemSelected.removeAt(position)
                }
            }.also { adapter ->
                view!!.bantuanListRV.adapter = adapter
            }
            // The items from the server can arrive after the fetch's success state has hidden the
            // still empty list.
            notifyDataListChanged()
        })
    }
}
