/*
 * Shows a form for creating a schedule from a date, a time, a name and a member, and sends it
 * through ScheduleViewModel. Picker dialogs call back into setDate, setTime and setMember, which
 * keep each selection together with the readable text shown in its field and the consumable text
 * sent in the request. Pressing submit validates the form, which also builds the request
 * parameters. The view model is called only after the user accepts a confirmation dialog. Observed
 * view states switch between the progress bar and the submit button and enable or disable the
 * fields; on success the form is reset and an info dialog offers to navigate back.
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
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.LENGTH_SHORT
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.helpers.clear
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.toConsumableDate
import id.go.priberel.bumdes.helpers.toConsumableTime
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.helpers.toReadableTime
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.ScheduleRepository
import id.go.priberel.bumdes.ui.business.schedule.ScheduleViewState.FETCH_CREATE_SCHEDULE
import id.go.priberel.bumdes.ui.business.schedule.ScheduleViewState.FETCH_CREATE_SCHEDULE_FAILED
import id.go.priberel.bumdes.ui.business.schedule.ScheduleViewState.FETCH_CREATE_SCHEDULE_SUCCESS
import id.go.priberel.bumdes.ui.business.schedule.ScheduleViewState.SERVER_CONNECTION_FAILED
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DatePickerMode
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DateSinglePickerDialog
import id.go.priberel.bumdes.ui.dialog.date_time_picker.TimeSinglePickerDialog
import id.go.priberel.bumdes.ui.dialog.member_picker.MemberPickerDialog
import kotlinx.android.synthetic.main.schedule_create_fragment.*
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class CreateScheduleFragment : Fragment() {

    /**
     * The factory needs requireContext(), so the view model is built lazily on first access, which
     * happens in onActivityCreated once the fragment is attached.
     */
    private val viewModel by viewModels<ScheduleViewModel> {
        ScheduleVMFactory(ScheduleRepository(requireContext()))
    }

    // DATE AND TIME PICKER VARIABLES SECTION

    private var date: LocalDate = LocalDate.now()
    /**
     * These two strings are kept in step with date by setDate: consumableDate goes into the
     * request and readableDate into the date field. Both stay empty until initView calls setDate.
     */
    private var consumableDate: String = ""
    private var readableDate: String = ""
    /**
     * The picker receives the value date holds at field initialisation, and its callback routes
     * every selection through setDate so the date and both of its strings change together.
     */
    private val datePicker = DateSinglePickerDialog(DatePickerMode.FUTURE, date) { setDate(it) }

    private var time: LocalTime = LocalTime.now()
    private var consumableTime: String = ""
    private var readableTime: String = ""
    /**
     * The time picker works the same way as the date picker, routing every selection through
     * setTime.
     */
    private val timePicker = TimeSinglePickerDialog(time) { setTime(it) }

    // MEMBER PICKER VARIABLES SECTION

    private val memberPicker = MemberPickerDialog { setMember(it) }
    /**
     * Stays null until a member is picked; clearForm resets it to null through setMember.
     */
    private var member: Member? = null

    /**
     * Assigned only when isFormValidated passes every check. The send is reachable only from the
     * confirmation dialog, which is shown after such a pass.
     */
    private lateinit var createScheduleRequestParams: RequestParams.CreateSchedule

    /**
     * Both string forms come from the same selectedDate, so the visible field and the request
     * always describe the same date.
     */
    private fun setDate(selectedDate: LocalDate) {
        readableDate = selectedDate.toReadableDate()
        consumableDate = selectedDate.toConsumableDate()

        createScheduleDateET.setText(readableDate)

        date = selectedDate
    }

    private fun setTime(selectedTime: LocalTime) {
        readableTime = selectedTime.toReadableTime()
        consumableTime = selectedTime.toConsumableTime()

        createScheduleTimeET.setText(readableTime)

        time = selectedTime
    }

    /**
     * A null selection clears the field instead of showing a name, which is how clearForm empties
     * the member.
     */
    private fun setMember(selectedMember: Member?) {
        if (selectedMember == null) createScheduleMemberET.clear()
        else createScheduleMemberET.setText(selectedMember.name)

        member = selectedMember
    }

    private fun getScheduleName(): String =
        createScheduleNameET.text.toString()

    /**
     * While a request is in flight, the submit button is hidden and the fields are disabled, so a
     * second submit cannot start. Every end state restores both. The else branch ignores any other
     * enum value.
     */
    private fun setViewState(state: Enum<ScheduleViewState>) {
        when (state) {
            SERVER_CONNECTION_FAILED -> {
                createSchedulePB.invisible()
                createScheduleSubmitBTN.visible()
                enableForm()
                Snackbar.make(createScheduleRootCL, R.string.info_connect_to_server_failed, LENGTH_SHORT).show()
            }

            FETCH_CREATE_SCHEDULE -> {
                createSchedulePB.visible()
                createScheduleSubmitBTN.invisible()
                disableForm()
            }

            FETCH_CREATE_SCHEDULE_FAILED -> {
                createSchedulePB.invisible()
                createScheduleSubmitBTN.visible()
                enableForm()
                Snackbar.make(createScheduleRootCL, R.string.info_schedule_create_failed, LENGTH_SHORT).show()
            }

            FETCH_CREATE_SCHEDULE_SUCCESS -> {
                createSchedulePB.invisible()
                createScheduleSubmitBTN.visible()
                enableForm()
                // The form is cleared before the success dialog, so it shows the current date and
                // time and an empty name and member whether or not the user goes back.
                clearForm()
                showCreateScheduleSuccessDialog()
            }

            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.schedule_create_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // The fragment itself is the lifecycle owner, so state updates are delivered only while it
        // is active.
        viewModel.viewState().observe(this, Observer { setViewState(it) })
    }

    private fun initView() {
        // Passing the initial now() values through the setters fills the date and time fields and
        // their consumable strings before any picker is opened.
        setDate(date)
        setTime(time)

        createScheduleDateET.setOnClickListener { datePicker.show(requireFragmentManager(), datePicker.tag) }
        createScheduleTimeET.setOnClickListener { timePicker.show(requireFragmentManager(), timePicker.tag) }
        createScheduleMemberET.setOnClickListener { memberPicker.show(requireFragmentManager(), memberPicker.tag) }
        // Nothing is sent here. A passing validation stores the request, and the confirmation
        // dialog's callback sends it.
        createScheduleSubmitBTN.setOnClickListener { if (isFormValidated()) showCreateScheduleConfirmationDialog() }
    }

    private fun showCreateScheduleConfirmationDialog() {
        ConfirmationDialog(getString(R.string.info_schedule_create_confirmation)) { createSchedule() }
            .let { it.show(requireFragmentManager(), it.tag) }
    }

    private fun showCreateScheduleSuccessDialog() {
        InfoDialog(getString(R.string.info_schedule_create_success), getString(R.string.button_back)) { goBack() }
            .let { it.show(requireFragmentManager(), it.tag) }
    }

    /**
     * Earlier errors are cleared first. The fields are then checked in order, and only the first
     * failing field is marked. For example, with an empty name and no member, only the name field
     * shows error_input_empty.
     */
    private fun isFormValidated(): Boolean {
        listOf(createScheduleDateTIL, createScheduleTimeTIL, createScheduleNameTIL, createScheduleMemberTIL).forEach { it.clearError() }
        if (date == null) {
            createScheduleDateTIL.error = getString(R.string.error_input_empty)
            return false
        }

        if (time == null) {
            createScheduleTimeTIL.error = getString(R.string.error_input_empty)
            return false
        }

        if (getScheduleName().isEmpty()) {
            createScheduleNameTIL.error = getString(R.string.error_input_empty)
            return false
        }

        if (member == null) {
            createScheduleMemberTIL.error = getString(R.string.error_input_empty)
            return false
        }

        // The member null check above has already returned early, so member is non-null here. The
        // name is read from its field again.
        createScheduleRequestParams = RequestParams.CreateSchedule(getScheduleName(), member!!.id, consumableDate, consumableTime)
        return true
    }

    private fun disableForm() {
        createScheduleNameET.disable()
        createScheduleDateET.disable()
        createScheduleTimeET.disable()
        createScheduleMemberET.disable()
    }

    private fun enableForm() {
        createScheduleNameET.enable()
        createScheduleDateET.enable()
        createScheduleTimeET.enable()
        createScheduleMemberET.enable()
    }

    private fun clearForm() {
        createScheduleNameET.clear()
        setDate(LocalDate.now())
        setTime(LocalTime.now())
        setMember(null)
    }

    private fun goBack() {
        // navigateUp returns to the previous destination in the navigation graph.
        findNavController().navigateUp()
    }

    /**
     * Reads the lateinit parameters, so this must run only after isFormValidated has returned
     * true. Otherwise accessing them throws.
     */
    private fun createSchedule() {
        viewModel.createSchedule(createScheduleRequestParams)
    }
}
