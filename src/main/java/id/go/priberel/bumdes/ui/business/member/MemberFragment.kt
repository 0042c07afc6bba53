/*
 * Shows a business's members and mirrors the view model's fetch and delete progress on screen. A
 * database LiveData refills the members list that the adapter shares, and a view-state LiveData
 * switches the progress bar, list and empty text and shows snackbars. Both observers and the first
 * server fetch are set up in onActivityCreated after initView has wired the RecyclerView. Every
 * outcome ends in notifyMemberListChanged, which chooses between list and empty message from the
 * current members.
 */
package id.go.priberel.bumdes.ui.business.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.MemberRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog

import kotlinx.android.synthetic.main.member_fragment.view.*

class MemberFragment : Fragment() {
    // The factory needs requireContext(), so the view model must first be touched after attach, as
    // onActivityCreated does.
    private val viewModel: MemberViewModel by viewModels { MemberVMFactory(MemberRepository(requireContext())) }
    // The adapter holds this same instance, so it is refilled in place and never reassigned; a new
    // list would leave the adapter showing stale rows.
    private val members = mutableListOf<Member>()
    // Kept on the fragment rather than its view, so a view recreated on return from another screen
    // does not refetch from the server; then only the sync menu item fetches again.
    private var isMemberFetched: Boolean = false

    // Built once per fragment instance and attached to each new RecyclerView in initView; the row
    // click handler does nothing.
    private var memberItemAdapter = MemberItemAdapter(members) { }

    // Loading states hide list and info text behind the progress bar; outcome states hide the bar
    // and let notifyMemberListChanged restore the view from cached members, e.g. a failed fetch
    // with 3 cached members still shows those 3 rows under the snackbar. Any other state changes
    // nothing.
    private fun setViewState(state: Enum<MemberViewState>) {
        if (state == MemberViewState.FETCH_MEMBERS) {
            view!!.memberLoadingPB.visible()
            view!!.memberListRV.invisible()
            view!!.memberInfoTV.invisible()
        } else if (state == MemberViewState.FETCH_MEMBERS_FAILED) {
            view!!.memberLoadingPB.invisible()
            notifyMemberListChanged()
            Snackbar.make(
                    view!!.memberRootCL,
                    getString(R.string.info_member_get_failed),
                    Snackbar.LENGTH_LONG
                    ).show()
        } else if (state == MemberViewState.FETCH_MEMBERS_SUCCESS) {
            view!!.memberLoadingPB.invisible()
            notifyMemberListChanged()
        } else if (state == MemberViewState.FETCH_DELETE_MEMBER) {
            view!!.memberLoadingPB.visible()
            view!!.memberListRV.invisible()
            view!!.memberInfoTV.invisible()
        } else if (state == MemberViewState.FETCH_DELETE_MEMBER_FAILED) {
            view!!.memberLoadingPB.invisible()
            notifyMemberListChanged()
            Snackbar.make(
                    view!!.memberRootCL,
                    getString(R.string.info_member_delete_failed),
                    Snackbar.LENGTH_LONG
                    ).show()
        } else if (state == MemberViewState.FETCH_DELETE_MEMBER_SUCCESS) {
            view!!.memberLoadingPB.invisible()
            notifyMemberListChanged()
            Snackbar.make(
                    view!!.memberRootCL,
                    getString(R.string.info_member_delete_success),
                    Snackbar.LENGTH_LONG
                    ).show()
        } else if(state == MemberViewState.SERVER_CONNECTION_FAILED) {
            view!!.memberLoadingPB.invisible()
            notifyMemberListChanged()
            Snackbar.make(
                    view!!.memberRootCL,
                    getString(R.string.info_connect_to_server_failed),
                    Snackbar.LENGTH_LONG
                ).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.member_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // Registered after initView because every branch of setViewState dereferences the view's
        // children.
        viewModel.viewState().observe(viewLifecycleOwner) { setViewState(it) }
        listenMembersInDB()
        if (isMemberFetched.not()) {
            viewModel.getMembers()
            isMemberFetched = true
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.member_appbar_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.membersSyncBTN -> {
                viewModel.getMembers()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initView() {
        // Without this the fragment's onCreateOptionsMenu is not called and the sync item never
        // appears.
        setHasOptionsMenu(true)
        view!!.memberListRV.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        view!!.memberListRV.adapter = memberItemAdapter
        view!!.memberCreateNewBTN.setOnClickListener {
            findNavController().navigate(R.id.action_profileBusinessFragment_to_memberCreateFragment)
        }

    }

    private fun showMemberDeleteConfirmationDialog(member: Member) {
        // The delete request is sent only from the dialog's confirm callback, not when the dialog
        // opens.
        val confirmationDialog = ConfirmationDialog(
            getString(R.string.info_member_delete_confirmation)
        ) { viewModel.deleteMember(member) }
        confirmationDialog.show(requireFragmentManager(), confirmationDialog.tag)
    }

    private fun listenMembersInDB() {
        viewModel.membersFromDb().observe(viewLifecycleOwner) { result ->
            members.clear()
            members.addAll(result)
            notifyMemberListChanged()
        }
    }

    private fun notifyMemberListChanged() {
        // An empty result, including a first database emission with no rows, shows the empty-data
        // text instead of a blank list.
        if (members.isEmpty()) {
            view!!.memberListRV.invisible()
            view!!.memberInfoTV.visible()
            view!!.memberInfoTV.text = getString(R.string.info_data_empty)
        } else {
            view!!.memberListRV.visible()
            view!!.memberInfoTV.invisible()
        }
        memberItemAdapter.notifyDataSetChanged()
    }

}
