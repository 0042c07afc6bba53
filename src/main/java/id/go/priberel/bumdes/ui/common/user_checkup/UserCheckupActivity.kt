/*
 * Collects answers to a five-question checkup form and sends them through the view model.
 * Questions one to three are answered with button pairs whose chosen value is held in nullable
 * fields. Questions four and five are typed into formatted edit texts and read fresh on each
 * access. Submit runs isFormValidated, which also builds the request params, then opens a
 * confirmation dialog whose callback sends them. The view model's state stream drives the progress
 * dialog, the error snackbars and a final success dialog, whose button is the only way this screen
 * closes itself.
 */
package id.go.priberel.bumdes.ui.common.user_checkup

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.helpers.currencyFormatted
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.onlyNumber
import id.go.priberel.bumdes.helpers.percentageFormatted
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.UserRepository
import id.go.priberel.bumdes.ui.common.user_checkup.UserCheckupViewState.FETCH_USER_CHECKUP
import id.go.priberel.bumdes.ui.common.user_checkup.UserCheckupViewState.FETCH_USER_CHECKUP_FAILED
import id.go.priberel.bumdes.ui.common.user_checkup.UserCheckupViewState.FETCH_USER_CHECKUP_SUCCESS
import id.go.priberel.bumdes.ui.common.user_checkup.UserCheckupViewState.SERVER_CONNECTION_FAILED
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import kotlinx.android.synthetic.main.activity_user_checkup.*

class UserCheckupActivity : AppCompatActivity() {

    // Codes stored for each button-answered question and sent as answers 0 to 2.
    companion object {
        const val USER_CHECKUP_NEGATIVE_ANSWER = 0
        const val USER_CHECKUP_POSITIVE_ANSWER = 1
    }

    private lateinit var userCheckUpConfirmationDialog: ConfirmationDialog
    private lateinit var userCheckUpSuccessDialog: InfoDialog
    // Assigned only in isFormValidated, so userCheckup must not run before a successful validation
    // or this lateinit read throws.
    private lateinit var userCheckupRequestParams: RequestParams.UserCheckup

    // The delegate builds the view model lazily on first access, using a repository that is given
    // this activity.
    private val viewModel: UserCheckupViewModel by viewModels {
        UserCheckupVMFactory(UserRepository(this))
    }

    // Null means the question is unanswered, and validation rejects it. Each value is changed only
    // through its matching setUserCheckup...QuestionAnswer method.
    private var inputFirstQuestionAnswer: Int? = null
    private var inputSecondQuestionAnswer: Int? = null
    private var inputThirdQuestionAnswer: Int? = null

    // Getters re-read the edit text on every access, so they always hold the current typed text.
    private val inputFourQuestionAnswer
        get() = userCheckupFourthAnswerET.text.toString()
    private val inputFifthQuestionAnswer
        get() = userCheckupFifthAnswerET.text.toString()

    // One list object reused across submits. It is cleared and refilled in fixed index order on
    // each successful validation.
    private val inputAnswers = mutableListOf<Int>()

    // Not cancelable, so the user cannot dismiss it while a request is running. It is dismissed by
    // every state except FETCH_USER_CHECKUP.
    private val progressDialog = ProgressDialog(null).apply {
        isCancelable = false
    }

    // Does not call super, so back never closes the screen. Only the success dialog's finish()
    // does.
    override fun onBackPressed() {
        // Cannot close this activity.
        Snackbar.make(userCheckupRootCL, R.string.info_cant_close, Snackbar.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_checkup)

        // Setup up toolbar.
        setSupportActionBar(userCheckupToolbarLayout)

        // Observe view state.
        viewModel.viewState().observe(this, ::setViewState)
        // Runs after the observer is registered, so any state the view model emits goes straight
        // to setViewState.
        initView()
    }

    // Maps each view-model state to UI. Any other state value falls through all branches and
    // changes nothing.
    private fun setViewState(state: Enum<UserCheckupViewState>) {
        if (state == SERVER_CONNECTION_FAILED) {
            progressDialog.dismiss()
            Snackbar.make(
                userCheckupRootCL,
                R.string.info_connect_to_server_failed,
                Snackbar.LENGTH_LONG
            ).show()
        } else if (state == FETCH_USER_CHECKUP) {
            progressDialog.show(supportFragmentManager, progressDialog.tag)
        } else if (state == FETCH_USER_CHECKUP_FAILED) {
            progressDialog.dismiss()
            Snackbar.make(userCheckupRootCL, R.string.info_user_checkup_failed, Snackbar.LENGTH_LONG).show()
        } else if (state == FETCH_USER_CHECKUP_SUCCESS) {
            progressDialog.dismiss()
            showUserCheckupSuccessDialog()
        }
    }

    // Wires each question's edit, negative and positive buttons, the two formatted fields and the
    // submit button.
    private fun initView() {
        // Setup up appbar title.
        supportActionBar?.title = getString(R.string.label_appbar_user_checkup)

        // Setup first question answer view.
        userCheckupFirstAnswerEditBTN.setOnClickListener {
            // Edit clears the stored answer and shows both choices again, so the question can be
            // answered anew.
            setUserCheckupFirstQuestionAnswer(null)
        }
        userCheckupFirstAnswerNegativeBTN.setOnClickListener {
            setUserCheckupFirstQuestionAnswer(USER_CHECKUP_NEGATIVE_ANSWER)
        }
        userCheckupFirstAnswerPositiveBTN.setOnClickListener {
            setUserCheckupFirstQuestionAnswer(USER_CHECKUP_POSITIVE_ANSWER)
        }

        // Setup second question answer view.
        userCheckupSecondAnswerEditBTN.setOnClickListener {
            setUserCheckupSecondQuestionAnswer(null)
        }
        userCheckupSecondAnswerNegativeBTN.setOnClickListener {
            setUserCheckupSecondQuestionAnswer(USER_CHECKUP_NEGATIVE_ANSWER)
        }
        userCheckupSecondAnswerPositiveBTN.setOnClickListener {
            setUserCheckupSecondQuestionAnswer(USER_CHECKUP_POSITIVE_ANSWER)
        }

        // Setup third question answer view.
        userCheckupThirdAnswerEditBTN.setOnClickListener {
            setUserCheckupThirdQuestionAnswer(null)
        }
        userCheckupThirdAnswerNegativeBTN.setOnClickListener {
            setUserCheckupThirdQuestionAnswer(USER_CHECKUP_NEGATIVE_ANSWER)
        }
        userCheckupThirdAnswerPositiveBTN.setOnClickListener {
            setUserCheckupThirdQuestionAnswer(USER_CHECKUP_POSITIVE_ANSWER)
        }

        // Setup fourth and fifth question answer edittext.
        userCheckupFourthAnswerET.currencyFormatted()
        // The fourth field is currency-formatted and the fifth percentage-formatted. Validation
        // strips them with onlyNumber before parsing.
        userCheckupFifthAnswerET.percentageFormatted()

        // Setup submit button.
        userCheckupSubmitBTN.setOnClickListener {
            // A confirmation is shown only when every answer is present. Validation also prepares
            // the params that the confirmation callback sends.
            if (isFormValidated()) showUserCheckupConfirmationDialog()
        }
    }

    // Three independent checks set the button state. With answer 1, edit shows, negative is hidden
    // and positive stays visible but disabled, marking the choice. A value other than null, 0 or 1
    // would be stored without changing any view.
    private fun setUserCheckupFirstQuestionAnswer(answer: Int?) {
        if (answer == null) {
            userCheckupFirstAnswerEditBTN.invisible()
            userCheckupFirstAnswerNegativeBTN.apply {
                visible()
                enable()
            }
            userCheckupFirstAnswerPositiveBTN.apply {
                visible()
                enable()
            }
        }
        if (answer == USER_CHECKUP_NEGATIVE_ANSWER) {
            userCheckupFirstAnswerEditBTN.visible()
            userCheckupFirstAnswerNegativeBTN.disable()
            userCheckupFirstAnswerPositiveBTN.gone()
        }
        if (answer == USER_CHECKUP_POSITIVE_ANSWER) {
            userCheckupFirstAnswerEditBTN.visible()
            userCheckupFirstAnswerNegativeBTN.gone()
            userCheckupFirstAnswerPositiveBTN.disable()
        }
        // Stored after the views are updated. Null makes isFormValidated fail on this question.
        inputFirstQuestionAnswer = answer
    }

    // Same pattern as the first question, applied to the second question's three buttons and
    // field.
    private fun setUserCheckupSecondQuestionAnswer(answer: Int?) {
        if (answer == null) {
            userCheckupSecondAnswerEditBTN.invisible()
            userCheckupSecondAnswerNegativeBTN.apply {
                visible()
                enable()
            }
            userCheckupSecondAnswerPositiveBTN.apply {
                visible()
                enable()
            }
        }
        if (answer == USER_CHECKUP_NEGATIVE_ANSWER) {
            userCheckupSecondAnswerEditBTN.visible()
            userCheckupSecondAnswerNegativeBTN.disable()
            userCheckupSecondAnswerPositiveBTN.gone()
        }
        if (answer == USER_CHECKUP_POSITIVE_ANSWER) {
            userCheckupSecondAnswerEditBTN.visible()
            userCheckupSecondAnswerNegativeBTN.gone()
            userCheckupSecondAnswerPositiveBTN.disable()
        }
        inputSecondQuestionAnswer = answer
    }

    // Same pattern as the first question, applied to the third question's buttons and field.
    private fun setUserCheckupThirdQuestionAnswer(answer: Int?) {
        if (answer == null) {
            userCheckupThirdAnswerEditBTN.invisible()
            userCheckupThirdAnswerNegativeBTN.apply {
                visible()
                enable()
            }
            userCheckupThirdAnswerPositiveBTN.apply {
                visible()
                enable()
            }
        }
        if (answer == USER_CHECKUP_NEGATIVE_ANSWER) {
            userCheckupThirdAnswerEditBTN.visible()
            userCheckupThirdAnswerNegativeBTN.disable()
            userCheckupThirdAnswerPositiveBTN.gone()
        }
        if (answer == USER_CHECKUP_POSITIVE_ANSWER) {
            userCheckupThirdAnswerEditBTN.visible()
            userCheckupThirdAnswerNegativeBTN.gone()
            userCheckupThirdAnswerPositiveBTN.disable()
        }
        inputThirdQuestionAnswer = answer
    }

    // A new dialog is built on each submit. Confirming calls userCheckup with the params built by
    // the validation that just passed.
    private fun showUserCheckupConfirmationDialog() {
        userCheckUpConfirmationDialog =
            ConfirmationDialog(getString(R.string.info_user_checkup_confirmation)) {
                userCheckup()
            }
        userCheckUpConfirmationDialog.show(
            supportFragmentManager,
            userCheckUpConfirmationDialog.tag
        )
    }

    // Not cancelable, so the close button, which calls finish(), is the only way out after
    // success.
    private fun showUserCheckupSuccessDialog() {
        userCheckUpSuccessDialog =
            InfoDialog(
                getString(R.string.info_user_checkup_success),
                getString(R.string.button_close)
            ) { finish() }
                .apply { isCancelable = false }
        userCheckUpSuccessDialog.show(supportFragmentManager, userCheckUpSuccessDialog.tag)
    }

    // Checks the questions in order and stops at the first failure with the same snackbar.
    // toIntOrNull returns null for empty text or a number beyond Int range, such as 3000000000, so
    // that input fails here.
    private fun isFormValidated(): Boolean {
        if (inputFirstQuestionAnswer == null) {
            Snackbar.make(userCheckupRootCL, R.string.error_complete_inputs, Snackbar.LENGTH_LONG)
                .show()
            return false
        }

        if (inputSecondQuestionAnswer == null) {
            Snackbar.make(userCheckupRootCL, R.string.error_complete_inputs, Snackbar.LENGTH_LONG)
                .show()
            return false
        }

        if (inputThirdQuestionAnswer == null) {
            Snackbar.make(userCheckupRootCL, R.string.error_complete_inputs, Snackbar.LENGTH_LONG)
                .show()
            return false
        }

        if (inputFourQuestionAnswer.onlyNumber().toIntOrNull() == null) {
            Snackbar.make(userCheckupRootCL, R.string.error_complete_inputs, Snackbar.LENGTH_LONG)
                .show()
            return false
        }

        if (inputFifthQuestionAnswer.onlyNumber().toIntOrNull() == null) {
            Snackbar.make(userCheckupRootCL, R.string.error_complete_inputs, Snackbar.LENGTH_LONG)
                .show()
            return false
        }

        // Clearing first keeps a repeated submit at exactly five entries instead of adding more.
        inputAnswers.clear()
        // The null checks above ensure these !! operators do not throw on this path.
        inputAnswers.add(0, inputFirstQuestionAnswer!!)
        inputAnswers.add(1, inputSecondQuestionAnswer!!)
        inputAnswers.add(2, inputThirdQuestionAnswer!!)
        // Parses the same text that passed toIntOrNull above, so toInt succeeds here.
        inputAnswers.add(3, inputFourQuestionAnswer.onlyNumber().toInt())
        inputAnswers.add(4, inputFifthQuestionAnswer.onlyNumber().toInt())
        userCheckupRequestParams = RequestParams.UserCheckup(inputAnswers)

        return true
    }

    // Uses the params from the most recent successful isFormValidated, which must have run before
    // this call.
    private fun userCheckup() {
        viewModel.userCheckup(userCheckupRequestParams)
    }

}
