/*
 * Shows a form for recording one fund statement, with date, time, amount and description, and
 * sends it through the view model once the user confirms. onActivityCreated reads the statement
 * type from the arguments, builds the form and then observes the view model's view state. When the
 * user submits, isFormValidated checks the inputs and stores the request params, and the
 * confirmation dialog sends those stored params. Each view state then switches the form between a
 * locked, in-progress look and an editable one, and reports success or failure.
 */
package id.go.priberel.bumdes.ui.company.fund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.helpers.clear
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.currencyFormatted
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.onlyNumber
import id.go.priberel.bumdes.helpers.toConsumableDate
import id.go.priberel.bumdes.helpers.toConsumableDateTime
import id.go.priberel.bumdes.helpers.toConsumableTime
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.helpers.toReadableTime
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.FundStatementRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DatePickerMode
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DateSinglePickerDialog
import id.go.priberel.bumdes.ui.dialog.date_time_picker.TimeSinglePickerDialog
import kotlinx.android.synthetic.main.fund_create_fragment.*
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class CreateFundStatementFragment:
    Fragment() {

    /**
     * Created lazily by the factory on first access, which happens in onActivityCreated, when
     * requireContext already has a context.
     */
    private val viewModel: FundViewModel by viewModels {
        FundVMFactory(FundStatementRepository(requireContext()))
    }

    private var date: LocalDate = LocalDate.now()
    private var consumableDate: String = ""
    private var readableDate: String = ""
    /**
     * The picker starts at the date held when the fragment is constructed. Its callback goes
     * through setDate, so the field, its strings and the text box stay in step.
     */
    private val datePicker = DateSinglePickerDialog(DatePickerMode.PAST, date){ date -> setDate(date) }

    private var time: LocalTime = LocalTime.now()
    private var consumableTime: String = ""
    private var readableTime: String = ""
    private val timePicker = TimeSinglePickerDialog(time){ time -> setTime(time) }

    /**
     * Stays -1 until it is read from the arguments. Any value other than 0 or 1 leaves the amount
     * hint unchanged but is still sent in the request.
     */
    private var fundStatementType: Int = -1

    /**
     * Assigned only when isFormValidated succeeds. createFundStatement and the internet-error
     * retry both read it.
     */
    private lateinit var createFundStatementRequestParams: RequestParams.CreateFundStatement

    /**
     * Updates the stored date, both of its string forms and the visible text in one step, so they
     * always match.
     */
    private fun setDate(date: LocalDate) {
        this.date = date
        readableDate = date.toReadableDate()
        consumableDate = date.toConsumableDate()
        createFundDateET.setText(readableDate)
    }

    private fun setTime(time: LocalTime) {
        this.time = time
        readableTime = time.toReadableTime()
        consumableTime = time.toConsumableTime()
        createFundTimeET.setText(readableTime)
    }

    /**
     * Keeps only the characters allowed by onlyNumber before parsing. The result is null when
     * nothing is left or the number is above 2147483647, and either case fails validation.
     */
    private fun getAmount(): Int? {
        return createFundAmountET.text.toString().onlyNumber().toIntOrNull()
    }

    private fun getDesc(): String {
        return createFundDescET.text.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fund_create_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The type is read before initView because initView picks the amount hint from it.
        // arguments!! throws if the fragment was opened without arguments.
        fundStatementType = CreateFundStatementFragmentArgs.fromBundle(arguments!!).fundStatementType
        initView()

        // Observation starts after initView, so every state handler finds the views already set
        // up.
        viewModel.viewState().observe(this) { s -> setViewState(s) }
    }

    private fun initView() {
        // Shows the initial date in the field before the user opens the picker.
        setDate(date)
        createFundDateET.setOnClickListener{
            datePicker.show(requireFragmentManager(), datePicker.tag)
        }

        setTime(time)
        createFundTimeET.setOnClickListener{
            timePicker.show(requireFragmentManager(), timePicker.tag)
        }

        // 0 decreases the fund, 1 increases it
        when (fundStatementType) {
            0 -> {
                createFundAmountTIL.hint = getString(R.string.hint_fund_amount_decrease)
            }
            1 -> {
                createFundAmountTIL.hint = getString(R.string.hint_fund_amount_increase)
            }
        }

        // The amount field shows formatted currency, so getAmount has to strip the formatting
        // before parsing.
        createFundAmountET.currencyFormatted()

        createFundSubmitBTN.setOnClickListener {
            // The confirmation dialog opens only after validation, which also stores the params
            // that the dialog sends.
            if (isFormValidated()) {
                showCreateFundStatementConfirmationDialog()
            }
        }
    }

    private fun showCreateFundStatementConfirmationDialog() {
        ConfirmationDialog(getString(R.string.info_fund_statement_create_confirmation)) {
            createFundStatement()
        }.also {
            it.show(requireFragmentManager(), it.tag)
        }
    }

    private fun showCreateFundStatementSuccessDialog() {
        InfoDialog(getString(R.string.info_fund_statement_create_success), getString(R.string.button_close)) { goBack() }.also {
            // The dialog can't be dismissed by cancelling, so the user must press close, and that
            // navigates back.
            it.isCancelable = false
            it.show(requireFragmentManager(), it.tag)
        }
    }

    private fun goBack() {
        findNavController().navigateUp()
    }

    /**
     * Clears every error first and stops at the first failing check, so at most one field shows an
     * error. Only the amount and the description can actually fail.
     */
    private fun isFormValidated(): Boolean {
        createFundDateTIL.clearError()
        createFundTimeTIL.clearError()
        createFundAmountTIL.clearError()
        createFundDescTIL.clearError()
        if (date == null) {
            createFundDateTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (time == null) {
            createFundTimeTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (getAmount() == null) {
            createFundAmountTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (getDesc().isEmpty()) {
            createFundDescTIL.error = getString(R.string.error_input_empty)
            return false
        }
        // The date and time are merged into one value. getAmount is called again here and can't be
        // null, because it passed the check above.
        createFundStatementRequestParams = RequestParams.CreateFundStatement(
            date.toConsumableDateTime(time),
            getDesc(),
            getAmount()!!,
            fundStatementType
        )

        return true
    }

    private fun createFundStatement() {
        viewModel.createFundStatement(createFundStatementRequestParams)
    }

    /**
     * The in-progress state disables the inputs and hides the button, so a second submission can't
     * start. Every other handled state re-enables them. A null or unlisted state changes nothing.
     */
    private fun setViewState(viewState: Enum<FundViewState>?) {
        when (viewState) {
            FundViewState.FETCH_CREATE_FUND_STATEMENT_SUCCESS -> {
                enableForm()
                createFundSubmitBTN.visible()
                createFundPB.invisible()
                // The form is cleared before the success dialog appears. The stored request params
                // keep the last sent statement.
                clearForm()
                showCreateFundStatementSuccessDialog()
            }
            FundViewState.FETCH_CREATE_FUND_STATEMENT -> {
                disableForm()
                createFundSubmitBTN.invisible()
                createFundPB.visible()
            }
            FundViewState.FETCH_CREATE_FUND_STATEMENT_FAILED -> {
                enableForm()
                createFundSubmitBTN.visible()
                createFundPB.invisible()
                Snackbar.make(createMemberRootCL, R.string.info_fund_statement_create_failed, Snackbar.LENGTH_LONG).show()
            }
            FundViewState.SERVER_CONNECTION_FAILED -> {
                enableForm()
                createFundSubmitBTN.visible()
                createFundPB.invisible()
                Snackbar.make(createMemberRootCL, R.string.info_connect_to_server_failed, Snackbar.LENGTH_LONG).show()
            }
            FundViewState.INTERNET_ERROR -> {
                enableForm()
                createFundSubmitBTN.visible()
                createFundPB.invisible()
                // Retry reuses the stored request params, so it resends exactly the statement that
                // was confirmed. A re-created fragment has none, and its retry does nothing.
                InternetErrorDialog {
                    if (::createFundStatementRequestParams.isInitialized) createFundStatement()
                }.also {
                    it.show(requireFragmentManager(), it.tag)
                }
            }
        }
    }

    /**
     * Only the four inputs are toggled here. The submit button is shown or hidden separately in
     * setViewState.
     */
    private fun enableForm() {
        createFundDateET.enable()
        createFundTimeET.enable()
        createFundAmountET.enable()
        createFundDescET.enable()
    }

    private fun disableForm() {
        createFundDateET.disable()
        createFundTimeET.disable()
        createFundAmountET.disable()
        createFundDescET.disable()
    }

    /**
     * Resets the date and time to the current moment through setDate and setTime, so the text
     * fields update too, and empties the amount and description.
     */
    private fun clearForm() {
        date = LocalDate.now()
        setDate(date)
        time = LocalTime.now()
        setTime(time)
        createFundAmountET.clear()
        createFundDescET.clear()
    }
}
