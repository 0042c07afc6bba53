/*
 * Walks the two-step sign-up of a new company and its admin against the stub backend and checks
 * what the server saved. The company form is filled by typing and by pickers that load their lists
 * from the server, each list depending on the previous pick. A document image is fed back through
 * the activity-result path. The next button then swaps in the admin form, whose submit asks for
 * confirmation before posting. Field checks run before any request, a registered phone is refused
 * with the server's own message, and a new admin can then sign in.
 */
package id.go.priberel.bumdes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import id.go.priberel.bumdes.ui.auth.AuthActivity
import id.go.priberel.bumdes.ui.company.CompanyActivity
import id.go.priberel.bumdes.ui.signup.SignUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    @Before
    fun setUp() = Backend.reset()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Text of the shown dialog's standard message view, or null when no dialog or message is
     * shown.
     */
    private fun SignUpActivity.dialogMessage() = shownDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Opens the picker of this field, waits for the server's list and taps the item; returns the listed texts. */
    private fun SignUpActivity.pick(field: Int, item: String): List<String> {
        // Taps the field to open its picker and waits until the server's list holds the item. It
        // captures every text in the sheet before tapping the item, so callers can check what was
        // offered.
        findViewById<View>(field).performClick()
        waitUntil("$item in the picker") { shownDialog()?.window?.decorView?.viewWithText(item) != null }
        val listed = shownDialog()!!.window!!.decorView.shownTexts()
        shownDialog()!!.window!!.decorView.clickText(item)
        return listed
    }

    private fun fillCompanyForm(activity: SignUpActivity) = with(activity) {
        type(R.id.signUpCompanyNameET, "BUMDes Sumber Rejeki")
        type(R.id.signUpCompanyEstablishYearET, "2019")
        // The province is picked first, because the city list depends on it.
        pick(R.id.signUpCompanyProvinceET, "Jawa Tengah")
        val cities = pick(R.id.signUpCompanyCityET, "Kabupaten Semarang")
        // Checks that a city of the picked province is offered and one from another province is
        // not.
        assertTrue(cities.contains("Kabupaten Boyolali") && !cities.contains("Kabupaten Sleman"))
        pick(R.id.signUpCompanyDistrictET, "Ambarawa")
        pick(R.id.signUpCompanyVillageET, "Lodoyong")
        type(R.id.signUpCompanyAddressET, "Jl. Lodoyong No. 3")
        type(R.id.signUpCompanyRegulationNumberET, "07/2019")
        type(R.id.signUpCompanyRegulationYearET, "2019")
    }

    private fun toAdminForm(activity: SignUpActivity) {
        activity.findViewById<View>(R.id.signUpCompanyNextBTN).performClick()
        // The admin form's views exist only after the next button moves on, so their presence
        // marks the step change.
        waitUntil("admin form") { activity.findViewById<View>(R.id.signUpAdminNameET) != null }
    }

    private fun submitAdminForm(activity: SignUpActivity) {
        activity.findViewById<View>(R.id.signUpAdminSubmitBTN).performClick()
        // An already-true condition, so no particular state is awaited after the submit.
        waitUntil { true }
    }

    @Test
    fun signUpFromSignInCreatesTheCompanyAndAdminWhoCanThenSignIn() {
        val signIn = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        signIn.findViewById<View>(R.id.signInToSignUpBTN).performClick()
        // The sign-in link starts SignUpActivity, and its intent is handed to a fresh activity
        // built directly.
        val opened = shadowOf(signIn).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, opened.component!!.className)
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, opened).setup().get()

        fillCompanyForm(activity)
        assertEquals("Lodoyong", activity.findViewById<EditText>(R.id.signUpCompanyVillageET).text.toString())
        // The permission is granted first, so the upload tap goes straight to the picker.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.uploadDocumentCompanyET).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The started intent wraps an ACTION_PICK intent as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val image = File(activity.filesDir, "perdes.jpg")
        // A real 64×48 JPEG is written, so the app reads a file with non-zero size, which is
        // checked below.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", image)
        // Feeds the file back as the result of that same request, after which the field shows the
        // file name.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        waitUntil { true }
        assertEquals("perdes.jpg", activity.findViewById<EditText>(R.id.uploadDocumentCompanyET).text.toString())

        toAdminForm(activity)
        activity.type(R.id.signUpAdminNameET, "Dewi Lestari")
        activity.type(R.id.signUpAdminEmailET, "dewi@sumberrejeki.id")
        val positions = activity.pick(R.id.signUpAdminPositionET, "Sekretaris")
        // This position is not offered on the admin form.
        assertFalse(positions.contains("Pengawas"))
        activity.type(R.id.signUpAdminPhoneET, "085700001111")
        activity.type(R.id.signUpAdminPinET, "246810")
        submitAdminForm(activity)
        // Valid admin fields bring up the confirmation dialog first, and its positive button sends
        // the sign-up.
        assertEquals(activity.getString(R.string.info_sign_up_confirmation), activity.dialogMessage())
        activity.shownDialog()!!.clickPositive()
        waitUntil("success dialog") { activity.dialogMessage() == activity.getString(R.string.info_sign_up_success) }

        val company = Backend.server.where("companies") { it["name"].asString == "BUMDes Sumber Rejeki" }.single()
        // Village id 2 is what the server stores for the picked village.
        assertEquals(2, company["village_id"].asInt)
        assertEquals("07/2019", company["perdes_number"].asString)
        assertEquals("perdes.jpg", company["document_name"].asString)
        assertTrue(company["document_size"].asInt > 0)
        val admin = Backend.server.where("accounts") { it["phone"].asString == "085700001111" }.single()
        // The admin account gets role 1 and the new company's id. It is also recorded as an
        // organization member with the picked position.
        assertEquals(listOf(1, company["id"].asInt), listOf(admin["role"].asInt, admin["company_id"].asInt))
        assertEquals("Sekretaris", Backend.server.where("organization_members") { it["company_id"] == company["id"] }.single()["position_name"].asString)

        // Closing the success dialog finishes the sign-up activity.
        activity.shownDialog()!!.clickPositive()
        assertTrue(activity.isFinishing)

        // Signing in with the new phone and PIN reaches the company screen and stores the user
        // with the new company.
        val again = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        again.type(R.id.signInInputPhoneET, "085700001111")
        again.type(R.id.signInInputPinET, "246810")
        again.findViewById<View>(R.id.signInSubmitBTN).performClick()
        waitUntil("company screen") { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(CompanyActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        val user = Backend.db().userDao().getById(0)!!
        assertEquals("BUMDes Sumber Rejeki", user.companyProfile.name)
    }

    @Test
    fun formChecksShowTheFieldErrorAndARegisteredPhoneTheServerMessage() {
        val activity = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        val empty = activity.getString(R.string.error_input_empty)
        // Next on an empty company form shows the name error and keeps the admin form out of the
        // layout.
        activity.findViewById<View>(R.id.signUpCompanyNextBTN).performClick()
        waitUntil { true }
        assertEquals(empty, activity.error(R.id.signUpCompanyNameTIL))
        assertNull(activity.findViewById<View>(R.id.signUpAdminNameET))

        fillCompanyForm(activity)
        toAdminForm(activity)
        submitAdminForm(activity)
        assertEquals(empty, activity.error(R.id.signUpAdminNameTIL))
        activity.type(R.id.signUpAdminNameET, "Dewi Lestari")
        // An email without an @ fails the format check.
        activity.type(R.id.signUpAdminEmailET, "dewi.desa.id")
        submitAdminForm(activity)
        assertNull(activity.error(R.id.signUpAdminNameTIL))
        assertEquals(activity.getString(R.string.error_sign_up_email_invalid), activity.error(R.id.signUpAdminEmailTIL))
        activity.type(R.id.signUpAdminEmailET, "dewi@desa.id")
        activity.pick(R.id.signUpAdminPositionET, "Direktur")
        // A five-digit phone fails its length check, and on the following submit a five-digit PIN
        // fails its own.
        activity.type(R.id.signUpAdminPhoneET, "08570")
        activity.type(R.id.signUpAdminPinET, "246810")
        submitAdminForm(activity)
        assertEquals(activity.getString(R.string.error_sign_up_phone_length), activity.error(R.id.signUpAdminPhoneTIL))
        activity.type(R.id.signUpAdminPhoneET, "081234567890")
        activity.type(R.id.signUpAdminPinET, "24681")
        submitAdminForm(activity)
        assertEquals(activity.getString(R.string.error_sign_up_pin_length), activity.error(R.id.signUpAdminPinTIL))
        // None of the failed submits asked for confirmation or posted anything.
        assertNull(activity.shownDialog())
        assertTrue(Backend.server.requests.none { it.startsWith("POST") })

        activity.type(R.id.signUpAdminPinET, "246810")
        submitAdminForm(activity)
        // With all fields valid, the confirmation is accepted; the server then refuses the already
        // registered phone and shows its message.
        activity.shownDialog()!!.clickPositive()
        waitUntil("server message") { activity.snackbarText() != null }
        assertEquals("Nomor telepon 081234567890 sudah terdaftar", activity.snackbarText())
        // Only the seeded company exists, so the refused sign-up created none.
        assertEquals(1, Backend.server.where("companies") { true }.size)
    }
}
