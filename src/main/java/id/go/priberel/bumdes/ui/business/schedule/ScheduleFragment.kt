/*
 * Shows the list of schedules for the current user and lets users with role 2 mark a schedule
 * done, delete it or open the create screen. onActivityCreated builds the adapter for the user
 * role, subscribes to the view model's view states and then starts the first fetch. Tapping an
 * item as role 2 opens an action dialog, then a confirmation dialog, and only then calls the view
 * model. Success states from setDone or deleteSchedule trigger a new fetch. The fragment owns the
 * schedules list, refills it in place and notifies the adapter built on it.
 */
package id.go.priberel.bumdes.ui.business.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.Schedule
import id.go.priberel.bumdes.repository.ScheduleRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.ScheduleItemActionDialog

import kotlinx.android.synthetic.main.schedule_fragment.*

class ScheduleFragment: Fragment() {
    // getSchedules clears and refills this instance rather than reassigning it, because initView
    // passes this same instance to the adapter.
    private var schedules: MutableList<Schedule> = mutableListOf()

    // Assigned in initView according to the user role.
    private lateinit var scheduleItemAdapter: ScheduleItemAdapter

    // Created lazily on first access through a factory that gets a repository built from the
    // context, so the first use must come after the fragment is attached.
    private val viewModel: ScheduleViewModel by viewModels {
        ScheduleVMFactory(
            ScheduleRepository(
                requireContext()
            )
        )
    }

    // Fetch-start states hide both the list and the info text, while the progress bar is toggled
    // only by LOADING and LOADING_COMPLETED. Failure states redraw the list or empty message from
    // the current data and show a snackbar. Success states for set-done and delete fetch the list
    // again instead of editing it locally.
    private fun setViewState(state: Enum<ScheduleViewState>) {
        if(state == ScheduleViewState.LOADING)
            scheduleLoadingPB.visible()
        else if(state == ScheduleViewState.LOADING_COMPLETED)
            scheduleLoadingPB.invisible()
        else if(state == ScheduleViewState.SERVER_CONNECTION_FAILED) {
            notifyScheduleListUpdate()
            Snackbar.make(scheduleRootCL, R.string.info_connect_to_server_failed, Snackbar.LENGTH_LONG).show()
        } else if(state == ScheduleViewState.FETCH_SCHEDULES) {
            scheduleListRV.invisible()
            scheduleInfoTV.invisible()
        } else if(state == ScheduleViewState.FETCH_SCHEDULES_FAILED) {
            notifyScheduleListUpdate()
            Snackbar.make(scheduleRootCL, R.string.info_schedules_get_failed, Snackbar.LENGTH_LONG).show()
        } else if(state == ScheduleViewState.FETCH_SCHEDULES_SUCCESS) {
            notifyScheduleListUpdate()
        } else if(state == ScheduleViewState.FETCH_SET_DONE_SCHEDULE) {
            scheduleListRV.invisible()
            scheduleInfoTV.invisible()
        } else if(state == ScheduleViewState.FETCH_SET_DONE_SCHEDULE_FAILED) {
            notifyScheduleListUpdate()
            Snackbar.make(scheduleRootCL, R.string.info_schedule_set_done_failed, Snackbar.LENGTH_LONG).show()
        } else if(state == ScheduleViewState.FETCH_SET_DONE_SCHEDULE_SUCCESS) {
            getSchedules()
            Snackbar.make(scheduleRootCL, R.string.info_schedule_set_done_success, Snackbar.LENGTH_LONG).show()
        } else if(state == ScheduleViewState.FETCH_DELETE_SCHEDULE) {
            scheduleListRV.invisible()
            scheduleInfoTV.invisible()
        } else if(state == ScheduleViewState.FETCH_DELETE_SCHEDULE_FAILED) {
            notifyScheduleListUpdate()
            Snackbar.make(scheduleRootCL, R.string.info_schedule_delete_failed, Snackbar.LENGTH_LONG).show()
        } else if(state == ScheduleViewState.FETCH_DELETE_SCHEDULE_SUCCESS) {
            getSchedules()
            Snackbar.make(scheduleRootCL, R.string.info_schedule_delete_success, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.schedule_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before observing, because several states call notifyScheduleListUpdate, which
        // uses scheduleItemAdapter.
        initView()

        // Observed with the view's lifecycle, so state updates stop once the view is destroyed.
        viewModel.viewState().observe(viewLifecycleOwner, Observer {
            setViewState(it)
        })

        getSchedules()
    }

    private fun initView() {
        val userRole = viewModel.userRole

        // Role 1 gets an adapter whose item click does nothing and a hidden create button; role 2
        // gets the item action dialog and a create button that navigates.
        if(userRole == 1) {
            scheduleItemAdapter = ScheduleItemAdapter(schedules, { })

            scheduleCreateNewBTN.invisible()
        } else if(userRole == 2) {
            scheduleItemAdapter = ScheduleItemAdapter(schedules, {
                showScheduleItemActionDialog(it)
            })

            scheduleCreateNewBTN.visible()
            scheduleCreateNewBTN.setOnClickListener {
                findNavController().navigate(R.id.action_scheduleFragment_to_createScheduleFragment)
            }
        }

        scheduleListRV.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        scheduleListRV.adapter = scheduleItemAdapter
    }

    private fun showScheduleItemActionDialog(schedule: Schedule) {
        val scheduleItemActionDialog =
            ScheduleItemActionDialog(schedule, {
            showScheduleSetDoneConfirmationDialog(schedule)
        }, {
            showScheduleDeleteConfirmationDialog(schedule)
        })

        scheduleItemActionDialog.show(requireFragmentManager(), scheduleItemActionDialog.tag)
    }

    private fun showScheduleSetDoneConfirmationDialog(schedule: Schedule) {
        val confirmationDialog =
            ConfirmationDialog(getString(R.string.info_schedule_set_done_confirmation), {
            // The result comes back through the view state observer as the
            // FETCH_SET_DONE_SCHEDULE_SUCCESS or FETCH_SET_DONE_SCHEDULE_FAILED state.
            viewModel.setDone(schedule)
        })

        confirmationDialog.show(requireFragmentManager(), confirmationDialog.tag)
    }

    private fun showScheduleDeleteConfirmationDialog(schedule: Schedule) {
        val confirmationDialog =
            ConfirmationDialog(getString(R.string.info_schedule_delete_confirmation), {
            viewModel.deleteSchedule(schedule)
        })

        confirmationDialog.show(requireFragmentManager(), confirmationDialog.tag)
    }

    private fun notifyScheduleListUpdate() {
        // For example, after the last schedule is deleted, the next fetch returns zero items and
        // this branch hides the list and shows the empty message.
        if(schedules.isEmpty()) {
            scheduleListRV.invisible()
            scheduleInfoTV.visible()
            scheduleInfoTV.text = getString(R.string.info_schedules_empty)
        } else {
            scheduleListRV.visible()
            scheduleInfoTV.invisible()
        }
        scheduleItemAdapter.notifyDataSetChanged()
    }

    private fun getSchedules() {
        // Each emitted result replaces the whole list content, so the fragment never merges items.
        viewModel.getSchedules().observe(viewLifecycleOwner, Observer {
            schedules.clear()
            schedules.addAll(it)
            notifyScheduleListUpdate()
        })
    }
}
