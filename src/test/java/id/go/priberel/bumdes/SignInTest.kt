/*
 * Checks sign-in on AuthActivity against the stub backend. A right phone and PIN store the user in
 * the local database under id 0 and open the screen of its role. A wrong PIN, a server failure or
 * a too-short field leaves no user stored and shows why. signInScreen returns the AuthActivity
 * after submitting, and waitUntil awaits the reply.
 */
package id.go.priberel.bumdes

import com.google.android.material.textfield.TextInputLayout
import id.go.priberel.bumdes.ui.auth.AuthActivity
import id.go.priberel.bumdes.ui.business.BusinessActivity
import id.go.priberel.bumdes.ui.company.CompanyActivity
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Before
    fun setUp() = Backend.reset()

    private fun error(activity: AuthActivity, id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun rightPinStoresTheUserAndOpensTheScreenOfItsRole() {
        val company = signInScreen("081234567890", "123456")
        // Peeking does not consume the started intent, so the next line can still take it. The
        // sign-in screen then finishes.
        waitUntil("company screen") { shadowOf(company).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(company).nextStartedActivity.component!!.className)
        assertTrue(company.isFinishing)
        // Role 1 opens the company screen. The stored access token maps back to account 1 on the
        // server.
        val user = Backend.db().userDao().getById(0)!!
        assertEquals(1, user.role)
        assertEquals("BUMDes Maju Jaya", user.companyProfile.name)
        assertEquals(1, Backend.server.accountOf(user.accessToken)!!["id"].asInt)

        val business = signInScreen("081298765432", "654321")
        waitUntil("business screen") { shadowOf(business).peekNextStartedActivity() != null }
        assertEquals(BusinessActivity::class.java.name, shadowOf(business).nextStartedActivity.component!!.className)
        // The second sign-in replaces the row at id 0, which now holds the business profile.
        assertEquals("Toko Sembako Desa", Backend.db().userDao().getById(0)!!.businessProfile!!.businessName)
    }

    @Test
    fun wrongPinOrAServerFailureShowsWhy() {
        val activity = signInScreen("081234567890", "000000")
        waitUntil("snackbar") { activity.snackbarText() != null }
        // The server's message is shown verbatim.
        assertEquals("PIN yang Anda masukkan salah", activity.snackbarText())
        assertNull(Backend.db().userDao().getById(0))

        // With no PIN on the account the server fails the request. This gives the generic
        // connection message and leaves no progress dialog behind.
        Backend.server.find("accounts", 1)!!.remove("pin")
        val failed = signInScreen("081234567890", "123456")
        waitUntil("snackbar") { failed.snackbarText() != null }
        assertEquals(failed.getString(R.string.info_connect_to_server_failed), failed.snackbarText())
        assertTrue(failed.supportFragmentManager.allFragments().none { it is ProgressDialog })
    }

    @Test
    fun shortPhoneOrPinShowsTheFieldErrorAndSendsNothing() {
        val shortPhone = signInScreen("0812345", "123456")
        // A seven-digit phone fails the phone length check.
        assertEquals(shortPhone.getString(R.string.error_input_phone), error(shortPhone, R.id.signInInputPhoneTIL))
        val shortPin = signInScreen("081234567890", "12345")
        assertNull(error(shortPin, R.id.signInInputPhoneTIL))
        assertEquals(shortPin.getString(R.string.error_input_pin), error(shortPin, R.id.signInInputPinTIL))
        // Passes an already-true condition before checking that neither submit reached the server.
        waitUntil { true }
        assertTrue(Backend.server.requests.isEmpty())
    }
}
