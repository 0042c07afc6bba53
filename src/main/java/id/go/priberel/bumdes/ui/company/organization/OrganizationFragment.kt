/*
 * Shows the organization's member list and keeps it in step with two LiveData streams from
 * OrganizationViewModel: members read from the database, and view states. Each database emission
 * replaces the contents of the shared members list, which the adapter reads directly. After every
 * change, notifyMembersListChanged switches between the list and the empty message and refreshes
 * the adapter. View states drive the loading bar, snackbars and internet-error dialogs, whose
 * retry repeats either the fetch or the last confirmed delete. A delete click opens a confirmation
 * dialog before the view model is asked to delete the member.
 */
package id.go.priberel.bumdes.ui.company.organization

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
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.OrganizationRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import kotlinx.android.synthetic.main.fragment_organization.*

class OrganizationFragment : Fragment() {
    // The repository is built from requireContext() inside the factory, so the view model can only
    // be created once the fragment is attached; here that happens in onActivityCreated.
    private val viewModel: OrganizationViewModel by viewModels(
        factoryProducer = { OrganizationVMFactory(
            OrganizationRepository(
                requireContext()
            )
        ) }
    )

    // This field belongs to the fragment instance, not the view, so a view re-created from the
    // back stack does not fetch again; a new fragment instance starts at false.
    private var isFetchOrganization = false
    private val members = mutableListOf<MemberOrganization>()
    // The adapter is given this same list object, so members must be mutated in place and never
    // reassigned; the trailing callback receives a member and opens the delete confirmation.
    private val memberItemAdapter = OrganizationMembersItemAdapter(members, {}) {
        showDeleteConfirmationDialog(it)
    }
    // Set only when a delete is confirmed; the INTERNET_ERROR_DELETE retry resends this member. A
    // re-created fragment may get that state without it; its retry then does nothing.
    private lateinit var memberDelete: MemberOrganization

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_organization, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        // Binding to viewLifecycleOwner detaches both observers when the view is destroyed, so a
        // re-created view does not get duplicate observers.
        viewModel.viewState().observe(viewLifecycleOwner, Observer {
            setViewState(it)
        })

        listenMembersInDb()

        if (!isFetchOrganization)
            fetchMember()
    }

    // The flag is set when the request is sent, not on success, so a failed fetch is not repeated
    // on view re-creation; only the dialog retry or the sync item repeats it.
    private fun fetchMember() {
        viewModel.getMembers()
        isFetchOrganization = true
    }

    private fun initView() {
        setHasOptionsMenu(true)
        organizationMemberListRV.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        organizationMemberListRV.adapter = memberItemAdapter
        organizationMemberCreateNewBTN.setOnClickListener {
            findNavController().navigate(R.id.action_organizationFragment_to_organizationMemberCreateFragment)
        }
    }

    // Every state except the two loading ones hides the progress bar and calls
    // notifyMembersListChanged, which restores the list or empty message that showLoading hid;
    // unlisted states do nothing.
    private fun setViewState(state: Enum<OrganizationViewState>) {
        when (state) {
            OrganizationViewState.FETCH_ORG -> {
                showLoading()
            }
            OrganizationViewState.SERVER_CONNECTION_FAILED -> {
                organizationMemberLoadingPB.invisible()
                notifyMembersListChanged()
                Snackbar.make(memberOrganizationRootCL, getString(R.string.info_connect_to_server_failed), Snackbar.LENGTH_LONG).show()
            }
            OrganizationViewState.FETCH_ORG_SUCCESS -> {
                organizationMemberLoadingPB.invisible()
                notifyMembersListChanged()
            }
            OrganizationViewState.FETCH_ORG_FAILED -> {
                organizationMemberLoadingPB.invisible()
                notifyMembersListChanged()
                Snackbar.make(memberOrganizationRootCL, getString(R.string.info_org_get_failed), Snackbar.LENGTH_LONG).show()
            }
            OrganizationViewState.INTERNET_ERROR -> {
                organizationMemberLoadingPB.invisible()
                notifyMembersListChanged()

                val dialog = InternetErrorDialog {
                    fetchMember()
                }
                dialog.show(requireFragmentManager(), dialog.tag)
            }
            OrganizationViewState.FETCH_DELETE_ORG -> {
                showLoading()
            }
            OrganizationViewState.FETCH_DELETE_ORG_SUCCESS -> {
                organizationMemberLoadingPB.invisible()
                notifyMembersListChanged()
            }
            OrganizationViewState.FETCH_DELETE_ORG_FAILED -> {
                organizationMemberLoadingPB.invisible()
                notifyMembersListChanged()
                Snackbar.make(memberOrganizationRootCL, getString(R.string.info_org_delete_failed), Snackbar.LENGTH_LONG).show()
            }
            OrganizationViewState.INTERNET_ERROR_DELETE -> {
                organizationMemberLoadingPB.invisible()
                notifyMembersListChanged()

                val dialog = InternetErrorDialog {
                    if (::memberDelete.isInitialized) viewModel.memberDelete(memberDelete)
                }
                dialog.show(requireFragmentManager(), dialog.tag)
            }
            else -> {}
        }
    }

    private fun showLoading() {
        organizationMemberLoadingPB.visible()
        organizationMemberListRV.invisible()
        organizationMemberInfoTV.invisible()
    }

    private fun listenMembersInDb() {
        viewModel.membersFromDb().observe(viewLifecycleOwner, Observer {
            // Clearing and refilling keeps the adapter's list reference valid; for example, an
            // emission of 3 members after 5 leaves exactly 3 rows.
            members.clear()
            members.addAll(it)

            notifyMembersListChanged()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.org_appbar_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.orgSyncBTN -> {
                // The sync item calls getMembers directly and leaves isFetchOrganization
                // unchanged.
                viewModel.getMembers()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun notifyMembersListChanged() {
        if (members.isEmpty()) {
            organizationMemberListRV.invisible()
            organizationMemberInfoTV.visible()
            organizationMemberInfoTV.text = getString(R.string.info_org_members_empty)
        } else {
            organizationMemberListRV.visible()
            organizationMemberInfoTV.invisible()
        }
        // The adapter is refreshed in both branches so that an empty list also drops stale rows.
        memberItemAdapter.notifyDataSetChanged()
    }

    private fun showDeleteConfirmationDialog(member: MemberOrganization) {
        val deleteConf = ConfirmationDialog(getString(R.string.info_confirmation_delete)) {
            // The member is stored before the request so that the INTERNET_ERROR_DELETE retry can
            // resend it.
            memberDelete = member
            viewModel.memberDelete(member)
        }
        deleteConf.show(requireFragmentManager(), deleteConf.tag)
    }
}
