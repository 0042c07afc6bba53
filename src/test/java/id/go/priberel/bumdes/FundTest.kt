/*
 * Drives the company admin's organization-member and fund-statement screens end to end against the
 * stub backend, reached from the company home. Each test resets the backend and opens
 * CompanyActivity through a home button. It then acts through small extension helpers that click,
 * type or pick, and these run the main looper so each result lands before the next assertion.
 * Asynchronous results are awaited with waitUntil on a visible row, dialog or snackbar, and the
 * effects are checked both on screen and in the server's records and request log. Flows that show
 * dialogs need confirm to be called once per dialog, in the order the app shows them.
 */
package id.go.priberel.bumdes

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TimePicker
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.helpers.toReadableMonth
import id.go.priberel.bumdes.ui.company.CompanyActivity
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
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/** Organization members and fund statements of the company admin (account 1), on a phone-sized screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class FundTest {
    /**
     * Runs before every test, so each starts from the same seeded server and local data. The tests
     * below rely on the seeded members and the two seeded statements.
     */
    @Before
    fun setUp() = Backend.reset()

    /**
     * CompanyActivity signed in as the company admin, moved on from its home by a "see all" button;
     * the company's health checkup is done, so the home doesn't prompt for it.
     */
    private fun open(homeButton: Int): CompanyActivity {
        Backend.server.find("companies", 1)!!.addProperty("checkup_done", true)
        val activity = launchSignedIn(CompanyActivity::class.java, 1)
        // The button moves from the home to the list screen. The idle that follows lets that
        // navigation, and the work it posts, run before the caller looks for views.
        activity.findViewById<View>(homeButton).performClick()
        idle()
        return activity
    }

    /**
     * Runs the tasks already due on the main looper without advancing the clock. Changes that come
     * later, such as server-driven list updates, are still awaited with waitUntil in the tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Root view of the dialog or sheet shown now. It throws when none is shown, so callers wait
     * for the dialog first.
     */
    private fun CompanyActivity.sheet(): View = shownDialog()!!.window!!.decorView

    /**
     * Fires the toolbar menu item as a tap would, without opening the overflow, then lets its
     * handler run.
     */
    private fun CompanyActivity.menu(id: Int) {
        findViewById<Toolbar>(R.id.companyToolbarLayout).menu.performIdentifierAction(id, 0)
        idle()
    }

    private fun CompanyActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Sets the text only and runs nothing on the looper; the form reads it when the next click is
     * handled.
     */
    private fun CompanyActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Null when the layout shows no error, which the assertNull checks rely on to see an error
     * cleared.
     */
    private fun CompanyActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /** The shown row of the list that holds this text. */
    private fun CompanyActivity.row(list: Int, text: String): View? = findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.viewWithText(text) != null }
    }

    /**
     * Matches the dialog message exactly, then presses its positive button. Flows with a
     * confirmation dialog and then a success dialog call this twice, in that order.
     */
    private fun CompanyActivity.confirm(message: String) {
        waitUntil("\"$message\"") { shownDialog()?.message() == message }
        shownDialog()!!.clickPositive()
    }

    /**
     * Uses firstOrNull, so a member removed from the server reads as null rather than throwing.
     */
    private fun member(name: String) = Backend.server.where("organization_members") { it["name"].asString == name }.firstOrNull()

    /**
     * first() throws when no record matches. Soft-deleted statements stay in the table and are
     * still found.
     */
    private fun statement(description: String) = Backend.server.where("fund_statements") { it["description"].asString == description }.first()

    // ---- organization members ----

    @Test
    fun organizationMembersAreListedFromTheServer() {
        val activity = open(R.id.organizationWidgetSeeAllBTN)
        // Waiting for the second seeded row ensures the fetched list is bound before any rows are
        // read.
        waitUntil("members") { activity.row(R.id.organizationMemberListRV, "Agus Prasetyo") != null }
        // Texts come in view order: name, position, then the admin label for the admin row or the
        // delete button for the others.
        assertEquals(listOf("Siti Rahayu", "Direktur", "Admin"), activity.row(R.id.organizationMemberListRV, "Siti Rahayu")!!.shownTexts())
        assertEquals(listOf("Agus Prasetyo", "Bendahara", "Hapus"), activity.row(R.id.organizationMemberListRV, "Agus Prasetyo")!!.shownTexts())
        // The server logs each call as verb and endpoint, so this entry shows the list came from a
        // fetch.
        assertTrue("GET organization-members" in Backend.server.requests)
    }

    @Test
    fun syncFetchesTheMembersAgain() {
        val activity = open(R.id.organizationWidgetSeeAllBTN)
        waitUntil("members") { activity.row(R.id.organizationMemberListRV, "Agus Prasetyo") != null }
        Backend.server.insert("organization_members", JsonObject().apply {
            addProperty("company_id", 1); addProperty("name", "Dewi Lestari"); addProperty("phone", "081355556666")
            addProperty("email", "dewi@desa.id"); addProperty("position_name", "Sekretaris"); addProperty("is_admin", false)
        })
        // This is the baseline, because opening the screen already fetched once; the check below
        // expects exactly one more fetch from the sync.
        val fetches = Backend.server.requests.count { it == "GET organization-members" }
        activity.menu(R.id.orgSyncBTN)
        waitUntil("synced member") { activity.row(R.id.organizationMemberListRV, "Dewi Lestari") != null }
        assertEquals(fetches + 1, Backend.server.requests.count { it == "GET organization-members" })
    }

    @Test
    fun deletingAMemberAsksFirstAndRemovesItOnTheServer() {
        val activity = open(R.id.organizationWidgetSeeAllBTN)
        waitUntil("members") { activity.row(R.id.organizationMemberListRV, "Agus Prasetyo") != null }
        // Taps the delete text inside that member's row. Nothing is removed until the confirmation
        // dialog is accepted.
        activity.row(R.id.organizationMemberListRV, "Agus Prasetyo")!!.clickText("Hapus")
        activity.confirm(activity.getString(R.string.info_confirmation_delete))
        // Both halves are needed: the remaining row shows the list was rebound, not merely empty
        // while loading.
        waitUntil("list without it") {
            activity.row(R.id.organizationMemberListRV, "Siti Rahayu") != null && activity.row(R.id.organizationMemberListRV, "Agus Prasetyo") == null
        }
        // The member is gone from the server entirely, unlike the statements below, which are only
        // flagged.
        assertNull(member("Agus Prasetyo"))
        assertTrue(member("Siti Rahayu") != null)
    }

    @Test
    fun addingAMemberWithAPickedPositionSavesItAndListsIt() {
        val activity = open(R.id.organizationWidgetSeeAllBTN)
        waitUntil("members") { activity.row(R.id.organizationMemberListRV, "Agus Prasetyo") != null }
        activity.click(R.id.organizationMemberCreateNewBTN)
        activity.type(R.id.createMemberOrgNameET, "Dewi Lestari")
        activity.type(R.id.createMemberOrgPhoneET, "081355556666")
        activity.type(R.id.createMemberOrgEmailET, "dewi@desa.id")
        // The position field opens a picker sheet filled from the server, so the test waits for
        // the item before tapping it.
        activity.click(R.id.createMemberOrgPositionET)
        waitUntil("positions") { activity.shownDialog()?.window?.decorView?.viewWithText("Sekretaris") != null }
        activity.sheet().clickText("Sekretaris")
        assertEquals("Sekretaris", activity.findViewById<EditText>(R.id.createMemberOrgPositionET).text.toString())
        activity.click(R.id.createMemberOrgSubmitBTN)
        activity.confirm(activity.getString(R.string.info_org_create_confirmation))
        activity.confirm(activity.getString(R.string.info_org_create_success))

        waitUntil("new member listed") { activity.row(R.id.organizationMemberListRV, "Dewi Lestari") != null }
        assertEquals(listOf("Dewi Lestari", "Sekretaris", "Hapus"), activity.row(R.id.organizationMemberListRV, "Dewi Lestari")!!.shownTexts())
        val saved = member("Dewi Lestari")!!
        // Position id 2 is what the server stores for the picked position, and company id 1 is the
        // signed-in admin's company.
        assertEquals(listOf("081355556666", "dewi@desa.id", "2", "1"),
            listOf(saved["phone"].asString, saved["email"].asString, saved["position_id"].asString, saved["company_id"].asString))
        // New members are saved as non-admins.
        assertFalse(saved["is_admin"].asBoolean)
    }

    @Test
    fun memberFormShowsFieldErrorsAndTheServerMessage() {
        val activity = open(R.id.organizationWidgetSeeAllBTN)
        activity.click(R.id.organizationMemberCreateNewBTN)
        val empty = activity.getString(R.string.error_input_empty)
        // Across the submits below, one new error appears per submit as each earlier field is
        // fixed. The order is name, phone, position, then email.
        activity.click(R.id.createMemberOrgSubmitBTN)
        assertEquals(empty, activity.error(R.id.createMemberOrgNameTIL))

        activity.type(R.id.createMemberOrgNameET, "Dewi Lestari")
        // A seven-digit phone gives the phone error, and the name error clears once the name is
        // filled.
        activity.type(R.id.createMemberOrgPhoneET, "0812345")
        activity.click(R.id.createMemberOrgSubmitBTN)
        assertNull(activity.error(R.id.createMemberOrgNameTIL))
        assertEquals(activity.getString(R.string.error_input_phone), activity.error(R.id.createMemberOrgPhoneTIL))

        activity.type(R.id.createMemberOrgPhoneET, "081311112222")
        activity.click(R.id.createMemberOrgSubmitBTN)
        assertEquals(activity.getString(R.string.error_org_position_empty), activity.error(R.id.createMemberOrgPositionTIL))

        activity.click(R.id.createMemberOrgPositionET)
        waitUntil("positions") { activity.shownDialog()?.window?.decorView?.viewWithText("Direktur") != null }
        activity.sheet().clickText("Direktur")
        activity.click(R.id.createMemberOrgSubmitBTN)
        assertNull(activity.error(R.id.createMemberOrgPositionTIL))
        assertEquals(empty, activity.error(R.id.createMemberOrgEmailTIL))
        // No POST went out while any field was invalid.
        assertFalse(Backend.server.requests.any { it.startsWith("POST") })

        // Agus Prasetyo has this phone already: the server refuses and the form shows why.
        activity.type(R.id.createMemberOrgEmailET, "dewi@desa.id")
        // With every field valid, the confirmation appears and its positive button sends the
        // request.
        activity.click(R.id.createMemberOrgSubmitBTN)
        activity.confirm(activity.getString(R.string.info_org_create_confirmation))
        waitUntil("server message") { activity.snackbarText() != null }
        // The server's own message is shown verbatim in a snackbar, and no member was saved.
        assertEquals("Nomor telepon sudah terdaftar sebagai pengurus", activity.snackbarText())
        assertNull(member("Dewi Lestari"))
    }

    // ---- fund statements ----

    private fun CompanyActivity.total() = findViewById<android.widget.TextView>(R.id.fundAmountReportTV).text.toString()

    /**
     * Waits for the seeded decrease row, so the list and total are loaded. It returns the activity
     * so it can be chained after open.
     */
    private fun CompanyActivity.openFund(): CompanyActivity {
        waitUntil("statements") { row(R.id.fundListRV, "Pembelian etalase toko") != null }
        return this
    }

    @Test
    fun fundStatementsAreListedWithTheRunningTotal() {
        val activity = open(R.id.fundStatementWidgetDetailBTN).openFund()
        // The total is the sum of the signed statements: 50.000.000 in minus 7.500.000 out gives
        // 42.500.000, shown with dot grouping.
        assertEquals("Rp 42.500.000", activity.total())
        // Row texts are the signed, dot-grouped amount, the description, then the statement date
        // as the server stores it.
        assertEquals(listOf("+50.000.000", "Penyertaan modal desa", "2021-02-01 10:00:00"),
            activity.row(R.id.fundListRV, "Penyertaan modal desa")!!.shownTexts())
        assertEquals(listOf("-7.500.000", "Pembelian etalase toko", "2021-02-15 13:30:00"),
            activity.row(R.id.fundListRV, "Pembelian etalase toko")!!.shownTexts())
        assertTrue("GET fund-statements" in Backend.server.requests)
    }

    @Test
    fun syncFetchesTheStatementsAgain() {
        val activity = open(R.id.fundStatementWidgetDetailBTN).openFund()
        // is_in 1 marks an increase. The statement is inserted after the first load, so only the
        // sync can bring it in.
        Backend.server.insert("fund_statements", JsonObject().apply {
            addProperty("company_id", 1); addProperty("description", "Bagi hasil unit toko"); addProperty("value", 2000000)
            addProperty("is_in", 1); addProperty("is_deleted", 0); addProperty("date", "2021-03-01 09:00:00")
            addProperty("created_at", "2021-03-01 09:05:00")
        })
        activity.menu(R.id.fundsSyncBTN)
        waitUntil("synced statement") { activity.row(R.id.fundListRV, "Bagi hasil unit toko") != null }
        // 42.500.000 plus the new 2.000.000 in gives 44.500.000.
        assertEquals("Rp 44.500.000", activity.total())
    }

    @Test
    fun deletingAStatementAsksFirstAndTakesItOutOfTheTotal() {
        val activity = open(R.id.fundStatementWidgetDetailBTN).openFund()
        // Each row has its own delete button, found inside that row.
        activity.row(R.id.fundListRV, "Pembelian etalase toko")!!.findViewById<View>(R.id.fundStatementDeleteBTN).performClick()
        idle()
        activity.confirm(activity.getString(R.string.info_fund_statement_delete_confirmation))
        // Without the 7.500.000 out, the total returns to 50.000.000.
        waitUntil("total without it") { activity.total() == "Rp 50.000.000" }
        waitUntil("snackbar") { activity.snackbarText() == activity.getString(R.string.info_fund_statement_delete_success) }
        // The row stays listed after deletion, with its delete button disabled.
        assertFalse(activity.row(R.id.fundListRV, "Pembelian etalase toko")!!.findViewById<View>(R.id.fundStatementDeleteBTN).isEnabled)
        // Deleting only flags the statement on the server, and the other statement is untouched.
        assertEquals(1, statement("Pembelian etalase toko")["is_deleted"].asInt)
        assertEquals(0, statement("Penyertaan modal desa")["is_deleted"].asInt)
    }

    /** Records a statement of the type picked by its label, on this month's [day] at [hour]:[minute]. */
    private fun CompanyActivity.record(typeLabel: String, day: Int, hour: Int, minute: Int, amount: String, description: String) {
        // The create button opens a sheet to choose increase or decrease by its label; that choice
        // sets the form's type.
        click(R.id.fundCreateStatementBTN)
        sheet().clickText(typeLabel)
        idle()

        click(R.id.createFundDateET)
        // The calendar opens on the current month and year, which is checked against
        // YearMonth.now().
        waitUntil("calendar") { shownDialog()?.window?.decorView?.viewWithText("$day") != null }
        assertEquals(YearMonth.now().toReadableMonth(), sheet().textOf(R.id.datePickerMonthTV))
        assertEquals("${YearMonth.now().year}", sheet().textOf(R.id.datePickerYearTV))
        sheet().clickText("$day")
        sheet().clickText(getString(R.string.button_picker_save))
        val date = LocalDate.now().withDayOfMonth(day)
        assertEquals(date.toReadableDate(), findViewById<EditText>(R.id.createFundDateET).text.toString())

        click(R.id.createFundTimeET)
        waitUntil("time picker") { shownDialog()?.findViewById<TimePicker>(R.id.timeSinglePickerTP) != null }
        // Sets the picker's hour and minute fields directly instead of scrolling them.
        shownDialog()!!.findViewById<TimePicker>(R.id.timeSinglePickerTP).apply { this.hour = hour; this.minute = minute }
        sheet().clickText(getString(R.string.button_picker_save))
        // The time is shown zero-padded in 24-hour form: hour 8 and minute 15 give 08:15, and hour
        // 17 stays 17.
        assertEquals("%02d:%02d".format(hour, minute), findViewById<EditText>(R.id.createFundTimeET).text.toString())

        type(R.id.createFundAmountET, amount)
        type(R.id.createFundDescET, description)
        click(R.id.createFundSubmitBTN)
        // Creating shows a confirmation and then a success dialog. Both are pressed before the new
        // row is awaited.
        confirm(getString(R.string.info_fund_statement_create_confirmation))
        confirm(getString(R.string.info_fund_statement_create_success))
        waitUntil("listed") { row(R.id.fundListRV, description) != null }
    }

    @Test
    fun recordingAnIncreaseAndADecreaseWithPickedDateAndTime() {
        val activity = open(R.id.fundStatementWidgetDetailBTN).openFund()
        // YearMonth.toString() gives the ISO year-month, which is the prefix of the stored dates
        // checked below.
        val month = YearMonth.now().toString()

        // An increase of 2.500.000 on day 1 at 08:15: 42.500.000 plus 2.500.000 gives 45.000.000.
        activity.record(activity.getString(R.string.button_fund_increase), 1, 8, 15, "2500000", "Hibah dinas koperasi")
        assertEquals("Rp 45.000.000", activity.total())
        assertEquals(listOf("+2.500.000", "Hibah dinas koperasi", "$month-01 08:15:00"),
            activity.row(R.id.fundListRV, "Hibah dinas koperasi")!!.shownTexts())
        val increase = statement("Hibah dinas koperasi")
        // Stored with is_in 1, the value as plain digits, and the picked date and time with
        // seconds set to 00.
        assertEquals(listOf("1", "2500000", "$month-01 08:15:00"), listOf("is_in", "value", "date").map { increase[it].asString })

        // An amount typed with dot grouping still saves as 1000000: 45.000.000 minus 1.000.000
        // gives 44.000.000.
        activity.record(activity.getString(R.string.button_fund_decrease), 1, 17, 40, "1.000.000", "Biaya rapat pengurus")
        assertEquals("Rp 44.000.000", activity.total())
        val decrease = statement("Biaya rapat pengurus")
        // is_in 0 marks the decrease.
        assertEquals(listOf("0", "1000000", "$month-01 17:40:00"), listOf("is_in", "value", "date").map { decrease[it].asString })
    }

    @Test
    fun emptyAmountOrDescriptionShowsItsErrorAndSendsNothing() {
        val activity = open(R.id.fundStatementWidgetDetailBTN).openFund()
        activity.click(R.id.fundCreateStatementBTN)
        // Choosing decrease switches the amount field's hint to the decrease wording.
        activity.sheet().clickText(activity.getString(R.string.button_fund_decrease))
        idle()
        assertEquals(activity.getString(R.string.hint_fund_amount_decrease), activity.findViewById<TextInputLayout>(R.id.createFundAmountTIL).hint)
        val empty = activity.getString(R.string.error_input_empty)

        // With both fields empty only the amount error shows, so the amount is checked before the
        // description.
        activity.click(R.id.createFundSubmitBTN)
        assertEquals(empty, activity.error(R.id.createFundAmountTIL))
        assertNull(activity.error(R.id.createFundDescTIL))

        activity.type(R.id.createFundAmountET, "150000")
        // The amount field groups digits with dots as it is typed, so 150000 shows as 150.000.
        assertEquals("150.000", activity.findViewById<EditText>(R.id.createFundAmountET).text.toString())
        activity.click(R.id.createFundSubmitBTN)
        assertNull(activity.error(R.id.createFundAmountTIL))
        assertEquals(empty, activity.error(R.id.createFundDescTIL))
        // No confirmation dialog appeared, so nothing could be sent while a field was empty.
        assertNull(activity.shownDialog())
        assertFalse(Backend.server.requests.any { it.startsWith("POST") })
    }
}
