/*
 * Tests the forgot-PIN screen against the Backend fake server. Each case builds a fresh
 * ForgetPinActivity, types a phone number and taps submit. The server's reply is shown either as a
 * dialog (known number, new PIN) or as an error on the phone field (unknown number). Empty or
 * too-short numbers are refused on the screen without any request.
 */
package id.go.priberel.bumdes

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import id.go.priberel.bumdes.ui.auth.ForgetPinActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPinTest {
    @Before
    fun setUp() = Backend.reset()

    /**
     * Each call builds a new activity, so several submits in one test do not share field state.
     */
    private fun submit(phone: String): ForgetPinActivity {
        val activity = Robolectric.buildActivity(ForgetPinActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.forgotPinPhoneET).setText(phone)
        activity.findViewById<android.view.View>(R.id.submitPhoneOnForgotBTN).performClick()
        return activity
    }

    /**
     * Returns null while the field has no error, which is why the wait checks for non-null.
     */
    private fun ForgetPinActivity.phoneError() = findViewById<TextInputLayout>(R.id.forgotPinPhoneTIL).error?.toString()

    @Test
    fun knownPhoneShowsTheServerMessageAndGetsANewPin() {
        val activity = submit("081234567890")
        waitUntil("info dialog") { activity.shownDialog() != null }
        // The dialog shows the server's own message, including the number.
        assertEquals("PIN baru telah dikirim melalui SMS ke 081234567890", activity.shownDialog()!!.message())
        // The account's stored PIN no longer equals "123456".
        assertNotEquals("123456", Backend.server.find("accounts", 1)!!["pin"].asString)
        activity.shownDialog()!!.clickPositive()
        // Confirming the dialog finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownPhoneShowsTheServerMessageOnTheField() {
        val activity = submit("089999999999")
        waitUntil("field error") { activity.phoneError() != null }
        // An unknown number's server message goes onto the phone field rather than into a dialog.
        assertEquals("Nomor 089999999999 tidak terdaftar", activity.phoneError())
    }

    @Test
    fun emptyOrShortPhoneIsRefusedWithoutRequest() {
        val empty = submit("")
        assertEquals(empty.getString(R.string.error_input_empty), empty.phoneError())
        val short = submit("0812")
        // A four-digit number gets the phone-format error rather than the empty-field error.
        assertEquals(short.getString(R.string.error_input_phone), short.phoneError())
        // Neither refused submit reached the server.
        assertTrue(Backend.server.requests.isEmpty())
    }
}
