/*
 * Robolectric tests that drive BusinessActivity, and in the last test CompanyActivity, through
 * their real views against Backend's server and the local database. Each test then checks both
 * what the screen shows and what the server tables, request log and local tables hold. Private
 * helpers wrap tabs, clicks, dialogs and list rows, so each test reads as a user's steps, and most
 * waits poll a condition through waitUntil. The data used throughout is unit 1, "Toko Sembako
 * Desa", with members Budi Santoso (the admin, whose PIN is 654321), Dewi Anggraini and Joko
 * Susilo, and schedules on 1 and 5 July 2021. The fixed w360dp-h760dp screen keeps the number of
 * laid-out list rows the same in every run, which the row lookups depend on.
 */
package id.go.priberel.bumdes

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.ui.auth.AuthActivity
import id.go.priberel.bumdes.ui.business.BusinessActivity
import id.go.priberel.bumdes.ui.business.support.SupportFragment
import id.go.priberel.bumdes.ui.company.CompanyActivity
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/** The business unit admin (account 2 of unit 1): profile and members, schedules, business plans, support; and the company's read-only view. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class BusinessTest {
    /**
     * Runs before every test. The exact counts asserted below, such as three members, one admin
     * account or an empty changes() list, hold only if every test starts from the same data.
     */
    @Before
    fun setUp() = Backend.reset()

    /** BusinessActivity signed in as the unit's admin, on a tab of its bottom navigation. */
    private fun business(tab: Int): BusinessActivity = launchSignedIn(BusinessActivity::class.java, 2).apply { tab(tab) }

    /**
     * Setting selectedItemId acts as a tap on that bottom-navigation item, so the matching tab's
     * screen is opened.
     */
    private fun BusinessActivity.tab(tab: Int) {
        findViewById<BottomNavigationView>(R.id.businessBottomNavLayout).selectedItemId = tab
        waitUntil { true }
    }

    /**
     * The shown screen is the NavHostFragment's primary navigation fragment. The host id differs
     * between CompanyActivity and BusinessActivity. Each !! makes the test fail at once if the
     * host or the screen is missing.
     */
    private fun FragmentActivity.screen(): Fragment {
        val host = if (this is CompanyActivity) R.id.companyNavHostFragment else R.id.businessNavHostFragment
        return supportFragmentManager.findFragmentById(host)!!.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Null when the controller has no current destination yet. Tests compare the result with a
     * navigation destination id to see where a step led.
     */
    private fun Activity.destination(): Int? {
        val host = if (this is CompanyActivity) R.id.companyNavHostFragment else R.id.businessNavHostFragment
        return findNavController(host).currentDestination?.id
    }

    /**
     * findViewById gives null for an id outside this activity's hierarchy, and performClick on it
     * then fails the test.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        waitUntil { true }
    }

    /**
     * Sets the text directly, with no focus or key events. Any TextWatcher on the field still runs
     * on setText.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Null when the layout shows no error. After a field is fixed, assertNull relies on this.
     */
    private fun View.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * The whole window of the shown dialog, so views inside a sheet can be found by id. The !!
     * fails if no dialog is up.
     */
    private fun FragmentActivity.sheet(): View = shownDialog()!!.window!!.decorView

    /**
     * Waits until the dialog's message text equals the resource, then presses its positive button.
     * Two calls in a row, as the create tests make, first answer the confirmation and then the
     * success notice.
     */
    private fun FragmentActivity.confirm(message: Int) {
        waitUntil("\"${getString(message)}\"") { shownDialog()?.findViewById<TextView?>(android.R.id.message)?.text.toString() == getString(message) }
        shownDialog()!!.clickPositive()
    }

    /** The shown row of the list that holds this text. */
    private fun Activity.row(list: Int, text: String): View? = findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.viewWithText(text) != null }
    }

    /**
     * A RecyclerView has children only for laid-out rows, so a row scrolled off screen is never
     * found here. That is why scrollToEnd exists.
     */
    private fun Activity.waitForRow(list: Int, text: String): View {
        waitUntil("row \"$text\"") { row(list, text) != null }
        return row(list, text)!!
    }

    /** Once the list holds this many rows, scrolls it to its last, as a user does to see a new row. */
    private fun Activity.scrollToEnd(list: Int, rows: Int) {
        val rv = findViewById<RecyclerView>(list)
        // Waits on the adapter's count rather than on shown rows, because a newly added last row
        // may not be laid out yet.
        waitUntil("$rows rows") { rv.adapter?.itemCount == rows }
        // With 4 rows this scrolls to position 3, the new last row, so row() can then find it
        // among the children.
        rv.scrollToPosition(rows - 1)
        waitUntil { true }
    }

    private fun Activity.waitForSignIn() {
        // Sign-out is recognised by AuthActivity being the next started activity and this activity
        // finishing.
        waitUntil("sign-in screen") { shadowOf(this).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        assertTrue(isFinishing)
    }

    /**
     * Reads the server's business_members table directly, not through the app. Null when no row
     * has that name.
     */
    private fun member(name: String) = Backend.server.where("business_members") { it["name"].asString == name }.firstOrNull()

    /**
     * Looks up a schedule on the server by its name. Null once it is deleted.
     */
    private fun schedule(name: String) = Backend.server.where("schedules") { it["name"].asString == name }.firstOrNull()

    /**
     * Each logged request whose text doesn't start with GET, meaning every write the app sent. An
     * empty list proves a screen changed nothing on the server.
     */
    private fun changes() = Backend.server.requests.filter { !it.startsWith("GET") }

    /** Opens the member's action sheet and the hand-over sheet, and sends this PIN. */
    private fun BusinessActivity.handAdminTo(name: String, pin: String): View {
        // Tapping a member row opens its action sheet. The set-admin entry then opens the
        // hand-over sheet.
        waitForRow(R.id.businessUnitMemberListRV, name).performClick()
        choose(getString(R.string.button_set_admin))
        // The hand-over sheet is recognised by its PIN field. The wait ends only once that field
        // is in the shown dialog.
        waitUntil("hand-over sheet") { shownDialog()?.findViewById<View>(R.id.businessMemberItemSetAdminOldPinET) != null }
        val sheet = sheet()
        sheet.findViewById<EditText>(R.id.businessMemberItemSetAdminOldPinET).setText(pin)
        sheet.findViewById<View>(R.id.businessMemberItemSetAdminSubmitBTN).performClick()
        waitUntil { true }
        // Returns the sheet so the caller can read its field error or snackbar while it is still
        // open.
        return sheet
    }

    // ---- business profile and members ----

    @Test
    fun profileShowsTheUnitAndItsMembersFromTheServer() {
        // Opens the profile tab as account 2. The name, category and rows below all come from the
        // server's data for unit 1.
        val activity = business(R.id.profileBusinessFragment)
        val budi = activity.waitForRow(R.id.businessUnitMemberListRV, "Budi Santoso")
        assertEquals("Toko Sembako Desa", activity.window.decorView.textOf(R.id.businessUnitNameTV))
        assertEquals("Toko Kelontong", activity.window.decorView.textOf(R.id.businessUnitCategoryLabelTV))
        // Only the admin's row has a third text, the role. The other members show just name and
        // phone.
        assertEquals(listOf("Budi Santoso", "081298765432", "Admin"), budi.shownTexts())
        assertEquals(listOf("Dewi Anggraini", "081377778888"), activity.row(R.id.businessUnitMemberListRV, "Dewi Anggraini")!!.shownTexts())
        assertEquals(listOf("Joko Susilo", "081399990000"), activity.row(R.id.businessUnitMemberListRV, "Joko Susilo")!!.shownTexts())
        // The members were fetched from the server for unit 1, and all three were stored locally
        // in tb_member.
        assertTrue("GET businesses/1/members" in Backend.server.requests)
        assertEquals(3, localRowCount("tb_member"))
    }

    /**
     * Creates a member through the form and the position picker, then checks the list and the
     * server row.
     */
    @Test
    fun addingAMemberWithAPickedPositionSavesItAndListsIt() {
        val activity = business(R.id.profileBusinessFragment)
        activity.waitForRow(R.id.businessUnitMemberListRV, "Budi Santoso")
        activity.click(R.id.businessUnitMemberCreateBTN)
        activity.type(R.id.createMemberNameET, "Sri Wahyuni")
        activity.type(R.id.createMemberPhoneET, "081344445555")
        // Tapping the position field opens a picker. Choosing "Kasir" writes its name back into
        // the field.
        activity.click(R.id.createMemberPositionET)
        activity.choose("Kasir")
        assertEquals("Kasir", activity.findViewById<EditText>(R.id.createMemberPositionET).text.toString())
        activity.click(R.id.createMemberSubmitBTN)
        // A confirmation dialog comes before the request and a success dialog after it, so both
        // are answered in turn.
        activity.confirm(R.string.info_member_create_confirmation)
        activity.confirm(R.string.info_member_create_success)

        // After success the app is back on the profile screen.
        assertEquals(R.id.profileBusinessFragment, activity.destination())
        // The new member is the fourth row and may be below the screen, so the list is scrolled
        // first.
        activity.scrollToEnd(R.id.businessUnitMemberListRV, 4)
        assertEquals(listOf("Sri Wahyuni", "081344445555"), activity.waitForRow(R.id.businessUnitMemberListRV, "Sri Wahyuni").shownTexts())
        val saved = member("Sri Wahyuni")!!
        // The server row holds business_id 1 of the signed-in admin's unit, the typed phone, and
        // the picked position as id 2 with name Kasir.
        assertEquals(listOf("1", "081344445555", "2", "Kasir"), listOf("business_id", "phone", "position_id", "position_name").map { saved[it].asString })
    }

    @Test
    fun deletingAMemberAsksFirstAndRemovesItOnTheServer() {
        val activity = business(R.id.profileBusinessFragment)
        activity.waitForRow(R.id.businessUnitMemberListRV, "Dewi Anggraini").performClick()
        activity.choose(activity.getString(R.string.button_delete))
        activity.confirm(R.string.info_member_delete_confirmation)
        // Success here is shown as a snackbar, not a dialog, so it is polled until its text
        // appears.
        waitUntil("deleted") { activity.snackbarText() == activity.getString(R.string.info_member_delete_success) }
        assertNull(activity.row(R.id.businessUnitMemberListRV, "Dewi Anggraini"))
        assertTrue(activity.row(R.id.businessUnitMemberListRV, "Joko Susilo") != null)
        assertNull(member("Dewi Anggraini"))
        // Two of the three members remain, both on the server and in tb_member.
        assertEquals(2, Backend.server.where("business_members") { true }.size)
        assertEquals(2, localRowCount("tb_member"))
    }

    @Test
    fun handingTheAdminRoleOverSignsOutAndTheNewAdminSignsInWithTheSentPin() {
        val activity = business(R.id.profileBusinessFragment)
        activity.handAdminTo("Dewi Anggraini", "654321")
        activity.confirm(R.string.info_member_set_admin_success)
        activity.waitForSignIn()
        // Signing out left no local user row.
        assertEquals(0, localRowCount("tb_user"))

        // Exactly one account has role 2 after the hand-over. It now carries Dewi's name and
        // phone, unit 1, and the PIN sent in the sheet.
        val admin = Backend.server.where("accounts") { it["role"].asInt == 2 }.single()
        assertEquals(listOf("Dewi Anggraini", "081377778888", "654321", "1"), listOf("name", "phone", "pin", "business_id").map { admin[it].asString })
        // Account 2, the old admin's, no longer exists. Budi's number is refused with the server's
        // message, while Dewi's with the same PIN leads to BusinessActivity.
        assertNull(Backend.server.find("accounts", 2))
        assertEquals("Nomor telepon belum terdaftar", signInResult("081298765432", "654321"))
        assertEquals(BusinessActivity::class.java.name, signInResult("081377778888", "654321"))
    }

    @Test
    fun changingThePinSignsOutAndTheMenuSignsOut() {
        // Covers both sign-out paths: changing the PIN, then the menu item after a fresh launch.
        val activity = business(R.id.profileBusinessFragment)
        activity.waitForRow(R.id.businessUnitMemberListRV, "Budi Santoso")
        activity.click(R.id.businessProfileChangePinBTN)
        waitUntil("PIN sheet") { activity.shownDialog()?.findViewById<View>(R.id.pinUpdateCurrentPinET) != null }
        val sheet = activity.sheet()
        // 654321 is the admin's current PIN. The new 135790 is then stored on account 2 on the
        // server.
        sheet.findViewById<EditText>(R.id.pinUpdateCurrentPinET).setText("654321")
        sheet.findViewById<EditText>(R.id.pinUpdateNewPinET).setText("135790")
        sheet.findViewById<View>(R.id.pinUpdateSubmitBTN).performClick()
        activity.confirm(R.string.info_pin_update_success)
        activity.waitForSignIn()
        assertEquals("135790", Backend.server.find("accounts", 2)!!["pin"].asString)
        assertEquals(0, localRowCount("tb_user"))

        // Backend.server.reset() runs before the second launch as account 2. The second half then
        // checks the menu sign-out path.
        Backend.server.reset()
        val again = business(R.id.profileBusinessFragment)
        again.waitForRow(R.id.businessUnitMemberListRV, "Budi Santoso")
        shadowOf(again).clickMenuItem(R.id.businessSignOutBTN)
        again.confirm(R.string.info_sign_out_confirmation)
        again.waitForSignIn()
        // The menu sign-out leaves both tb_user and tb_member empty. The table name is the
        // assertion message, so a failure names the table.
        for (table in listOf("tb_user", "tb_member")) assertEquals(table, 0, localRowCount(table))
    }

    @Test
    fun memberFormErrorsAndServerRefusalsShowWithoutChanges() {
        val activity = business(R.id.profileBusinessFragment)
        activity.waitForRow(R.id.businessUnitMemberListRV, "Budi Santoso")
        activity.click(R.id.businessUnitMemberCreateBTN)
        val form = activity.window.decorView
        // Each submit flags the first invalid field and clears the error of a field since fixed,
        // in the order name, phone, position.
        activity.click(R.id.createMemberSubmitBTN)
        assertEquals(activity.getString(R.string.error_input_empty), form.error(R.id.createMemberNameTIL))
        activity.type(R.id.createMemberNameET, "Sri Wahyuni")
        // "081234" fails the phone-length rule, while the 12-digit "081344445555" passes.
        activity.type(R.id.createMemberPhoneET, "081234")
        activity.click(R.id.createMemberSubmitBTN)
        assertNull(form.error(R.id.createMemberNameTIL))
        assertEquals(activity.getString(R.string.error_member_create_phone_length), form.error(R.id.createMemberPhoneTIL))
        activity.type(R.id.createMemberPhoneET, "081344445555")
        activity.click(R.id.createMemberSubmitBTN)
        assertNull(form.error(R.id.createMemberPhoneTIL))
        assertEquals(activity.getString(R.string.error_input_empty), form.error(R.id.createMemberPositionTIL))
        // No confirmation dialog opened and no write request was sent.
        assertNull(activity.shownDialog())
        assertTrue(changes().isEmpty())

        // Back leaves the form for the profile, where the member list is available for the
        // hand-over.
        activity.onBackPressed()
        // A five-digit PIN is refused in the sheet itself, so no request is made.
        val sheet = activity.handAdminTo("Joko Susilo", "65432")
        assertEquals(activity.getString(R.string.error_input_pin), sheet.error(R.id.businessMemberItemSetAdminOldPinTIL))
        assertTrue(changes().isEmpty())
        // "111111" passes the form check but is not the admin's PIN. The server refuses it, and
        // its message shows in a snackbar inside the sheet.
        sheet.findViewById<EditText>(R.id.businessMemberItemSetAdminOldPinET).setText("111111")
        sheet.findViewById<View>(R.id.businessMemberItemSetAdminSubmitBTN).performClick()
        waitUntil("server message") { sheet.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("PIN admin salah", sheet.textOf(com.google.android.material.R.id.snackbar_text))
        assertTrue(activity.shownDialog()!!.isShowing)
        // Nothing changed: the old PIN, the single admin and the local user row all remain.
        assertEquals("654321", Backend.server.find("accounts", 2)!!["pin"].asString)
        assertEquals(1, Backend.server.where("accounts") { it["role"].asInt == 2 }.size)
        assertEquals(1, localRowCount("tb_user"))
    }

    // ---- schedules ----

    @Test
    fun schedulesAreListedByDateWithTheDoneMark() {
        // Opens the schedule tab, whose list the server gives for unit 1.
        val activity = business(R.id.schedule_nav_graph)
        val first = activity.waitForRow(R.id.scheduleListRV, "Belanja stok beras")
        // The expected date is built with toReadableDate, so it matches the app's Indonesian text
        // for any locale the test runs in.
        val july1 = LocalDate.of(2021, 7, 1).toReadableDate()
        // The first schedule of a day shows the date. "Rapat bulanan", also on 1 July, shows none,
        // so rows are grouped by date. Hours are shown with seconds, as the server gives them.
        assertEquals(listOf(july1, "Belanja stok beras", "08:00:00", "Joko Susilo"), first.shownTexts())
        assertEquals(listOf("Rapat bulanan", "13:00:00", "Budi Santoso"), activity.row(R.id.scheduleListRV, "Rapat bulanan")!!.shownTexts())
        assertEquals(listOf(LocalDate.of(2021, 7, 5).toReadableDate(), "Hitung kas toko", "16:30:00", "Dewi Anggraini"),
            activity.row(R.id.scheduleListRV, "Hitung kas toko")!!.shownTexts())
        // The done mark is shown only on the finished schedule.
        assertTrue(first.findViewById<View>(R.id.scheduleItemDoneIV).isShown)
        assertFalse(activity.row(R.id.scheduleListRV, "Rapat bulanan")!!.findViewById<View>(R.id.scheduleItemDoneIV).isShown)
        assertTrue("GET businesses/1/schedules" in Backend.server.requests)
    }

    @Test
    fun creatingAScheduleWithPickedDateTimeAndMember() {
        // Members load on the profile tab before the switch to schedules. The member picker below
        // then offers Dewi.
        val activity = business(R.id.profileBusinessFragment)
        activity.waitForRow(R.id.businessUnitMemberListRV, "Dewi Anggraini")
        activity.tab(R.id.schedule_nav_graph)
        activity.waitForRow(R.id.scheduleListRV, "Rapat bulanan")
        activity.click(R.id.scheduleCreateNewBTN)
        activity.type(R.id.createScheduleNameET, "Antar pesanan beras")

        // The last day of the current month, such as 30 in a 30-day month. It is picked in the
        // calendar by its day number.
        val day = LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth())
        activity.click(R.id.createScheduleDateET)
        activity.choose("${day.dayOfMonth}")
        activity.sheet().clickText(activity.getString(R.string.button_picker_save))
        // The field shows the readable date, while the server later receives the ISO form that
        // day.toString() gives.
        assertEquals(day.toReadableDate(), activity.findViewById<EditText>(R.id.createScheduleDateET).text.toString())

        activity.click(R.id.createScheduleTimeET)
        waitUntil("time picker") { activity.shownDialog()?.findViewById<TimePicker>(R.id.timeSinglePickerTP) != null }
        // The picker's hour and minute are set directly. The field then shows "09:30", and the
        // server stores "09:30:00".
        activity.shownDialog()!!.findViewById<TimePicker>(R.id.timeSinglePickerTP).apply { hour = 9; minute = 30 }
        activity.sheet().clickText(activity.getString(R.string.button_picker_save))
        assertEquals("09:30", activity.findViewById<EditText>(R.id.createScheduleTimeET).text.toString())

        activity.click(R.id.createScheduleMemberET)
        activity.choose("Dewi Anggraini")
        assertEquals("Dewi Anggraini", activity.findViewById<EditText>(R.id.createScheduleMemberET).text.toString())
        activity.click(R.id.createScheduleSubmitBTN)
        activity.confirm(R.string.info_schedule_create_confirmation)
        activity.confirm(R.string.info_schedule_create_success)

        // The new schedule is the fourth row and may be off screen, so the list is scrolled first.
        activity.scrollToEnd(R.id.scheduleListRV, 4)
        assertEquals(listOf(day.toReadableDate(), "Antar pesanan beras", "09:30:00", "Dewi Anggraini"),
            activity.waitForRow(R.id.scheduleListRV, "Antar pesanan beras").shownTexts())
        val saved = schedule("Antar pesanan beras")!!
        // member_id 2 is Dewi's id on the server, and a new schedule starts with is_finished 0.
        assertEquals(listOf("1", "2", day.toString(), "09:30:00", "0"),
            listOf("business_id", "member_id", "date", "hour", "is_finished").map { saved[it].asString })
    }

    @Test
    fun markingAScheduleDoneAndDeletingOneAskFirst() {
        val activity = business(R.id.schedule_nav_graph)
        // The click goes to the row's card root, which opens the schedule's action sheet.
        activity.waitForRow(R.id.scheduleListRV, "Rapat bulanan").findViewById<View>(R.id.scheduleItemRootCV).performClick()
        activity.choose(activity.getString(R.string.button_set_done))
        activity.confirm(R.string.info_schedule_set_done_confirmation)
        // Both the done mark and the snackbar are polled, since they appear after the request
        // returns.
        waitUntil("done mark") { activity.row(R.id.scheduleListRV, "Rapat bulanan")?.findViewById<View>(R.id.scheduleItemDoneIV)?.isShown == true }
        waitUntil("snackbar") { activity.snackbarText() == activity.getString(R.string.info_schedule_set_done_success) }
        // The server row is finished, with a non-empty finished_at.
        assertEquals(1, schedule("Rapat bulanan")!!["is_finished"].asInt)
        assertTrue(schedule("Rapat bulanan")!!["finished_at"].asString.isNotEmpty())

        activity.row(R.id.scheduleListRV, "Hitung kas toko")!!.findViewById<View>(R.id.scheduleItemRootCV).performClick()
        activity.choose(activity.getString(R.string.button_delete))
        activity.confirm(R.string.info_schedule_delete_confirmation)
        waitUntil("list without it") { activity.row(R.id.scheduleListRV, "Hitung kas toko") == null && activity.row(R.id.scheduleListRV, "Rapat bulanan") != null }
        waitUntil("snackbar") { activity.snackbarText() == activity.getString(R.string.info_schedule_delete_success) }
        assertNull(schedule("Hitung kas toko"))
        // Exactly two writes, in this order: schedule 2 ("Rapat bulanan") marked done, then
        // schedule 3 ("Hitung kas toko") deleted.
        assertEquals(listOf("PUT schedules/2/done", "DELETE schedules/3"), changes())
    }

    @Test
    fun scheduleFormNeedsANameAndAMember() {
        val activity = business(R.id.schedule_nav_graph)
        activity.waitForRow(R.id.scheduleListRV, "Rapat bulanan")
        activity.click(R.id.scheduleCreateNewBTN)
        val form = activity.window.decorView
        // An empty submit flags the name first. Once the name is set, the member is flagged while
        // date and time stay unflagged.
        activity.click(R.id.createScheduleSubmitBTN)
        assertEquals(activity.getString(R.string.error_input_empty), form.error(R.id.createScheduleNameTIL))
        activity.type(R.id.createScheduleNameET, "Antar pesanan beras")
        activity.click(R.id.createScheduleSubmitBTN)
        assertEquals(activity.getString(R.string.error_input_empty), form.error(R.id.createScheduleMemberTIL))
        assertNull(form.error(R.id.createScheduleDateTIL))
        assertNull(form.error(R.id.createScheduleTimeTIL))
        // No dialog opened and nothing was written.
        assertNull(activity.shownDialog())
        assertTrue(changes().isEmpty())
    }

    // ---- business plans ----

    private fun fetch(url: String): String = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string()

    @Test
    fun businessPlansListTheirPagesAndAPlanMadeInTheFormPage() {
        // Removes every plan on the server, so the list starts empty and shows its empty text.
        Backend.server.table("business_plans").removeAll { true }
        val activity = business(R.id.businessPlanFragment)
        waitUntil("empty text") { activity.findViewById<TextView>(R.id.businessPlanInfoTV).isShown }
        assertEquals(activity.getString(R.string.info_business_plans_empty), activity.window.decorView.textOf(R.id.businessPlanInfoTV))
        assertTrue(activity.findViewById<View>(R.id.businessBottomNavLayout).isShown)

        // The form URL carries the access token from the local user row with id 0.
        val token = Backend.db().userDao().getById(0)!!.accessToken
        activity.click(R.id.businessPlanCreateNewBTN)
        assertEquals(R.id.createBusinessPlanFragment, activity.destination())
        val formUrl = shadowOf(activity.findViewById<WebView>(R.id.createBusinessPlanWV)).lastLoadedUrl
        // The create screen loads the server's businessplan page, with the token as a query
        // parameter, in a WebView.
        assertEquals("${BuildConfig.API_BASE_URL}businessplan?token=$token", formUrl)
        activity.onBackPressed()
        waitUntil { true }

        // The form page, filled in and sent as a browser does.
        val page = fetch(formUrl)
        assertTrue(page, "Toko Sembako Desa" in page)
        // The form's action is read from the page and resolved against the form URL, as a browser
        // does with a relative action.
        val action = Regex("<form method=\"post\" action=\"([^\"]*)\"").find(page)!!.groupValues[1]
        assertTrue(page, "<option>Usaha Baru</option>" in page)
        // The name contains "&", so the reply must show it HTML-escaped as "&amp;".
        val form = FormBody.Builder().add("name", "Kios pupuk & benih").add("type", "Usaha Baru").add("description", "Menjual pupuk untuk petani desa").build()
        val sent = OkHttpClient().newCall(Request.Builder().url(HttpUrl.get(formUrl).resolve(action)!!).post(form).build()).execute().body()!!.string()
        assertTrue(sent, "Kios pupuk &amp; benih" in sent)
        // The one stored plan belongs to unit 1 and keeps the sent type and description.
        val plan = Backend.server.where("business_plans") { true }.single()
        assertEquals(listOf("1", "Usaha Baru", "Menjual pupuk untuk petani desa"), listOf("business_id", "type", "description").map { plan[it].asString })

        // Counts plan fetches before the sync menu item, so the check after it can require exactly
        // one more.
        val plans = Backend.server.requests.count { it == "GET business-plans" }
        shadowOf(activity).clickMenuItem(R.id.businessPlanSyncBTN)
        val row = activity.waitForRow(R.id.businessPlanListRV, "Kios pupuk & benih")
        assertEquals(plans + 1, Backend.server.requests.count { it == "GET business-plans" })
        // The list shows the raw name, not escaped, followed by the type.
        assertEquals(listOf("Kios pupuk & benih", "Usaha Baru"), row.shownTexts())

        row.performClick()
        waitUntil { true }
        assertEquals(R.id.detailBusinessPlanFragment, activity.destination())
        val detailUrl = shadowOf(activity.findViewById<WebView>(R.id.detailBusinessPlanWV)).lastLoadedUrl
        // The detail screen adds the plan's server id to the same URL. Fetching it shows the
        // escaped name and the description.
        assertEquals("${BuildConfig.API_BASE_URL}businessplan?token=$token&id=${plan["id"].asInt}", detailUrl)
        val detail = fetch(detailUrl)
        assertTrue(detail, "Kios pupuk &amp; benih" in detail && "Menjual pupuk untuk petani desa" in detail)
    }

    // ---- support ----

    @Test
    fun theSupportTabOpensItsScreen() {
        // The support tab leads to its own destination and fragment, titled with the support title
        // in the toolbar.
        val activity = business(R.id.supportBusinessFragment)
        assertEquals(R.id.supportBusinessFragment, activity.destination())
        assertTrue(activity.screen() is SupportFragment)
        assertEquals(activity.getString(R.string.title_support), activity.findViewById<Toolbar>(R.id.businessToolbarLayout).title.toString())
    }

    // ---- the company's read-only view ----

    /** From the company home, the action sheet of unit 1 and one of its entries. */
    private fun CompanyActivity.openUnit(entry: Int) {
        // Waits until the company home lists unit 1, then taps it to open its action sheet and
        // choose the given entry.
        waitUntil("units") { window.decorView.viewWithText("Toko Sembako Desa") != null }
        window.decorView.clickText("Toko Sembako Desa")
        choose(getString(entry))
    }

    @Test
    fun theCompanyReadsAUnitsProfileAndSchedulesWithoutChangingThem() {
        // Sets checkup_done on company 1 before launching as account 1 in CompanyActivity.
        Backend.server.find("companies", 1)!!.addProperty("checkup_done", true)
        val home = launchSignedIn(CompanyActivity::class.java, 1)
        home.openUnit(R.string.button_business_profile)
        val dewi = home.waitForRow(R.id.businessUnitMemberListRV, "Dewi Anggraini")
        assertEquals(R.id.businessProfileFragment, home.destination())
        assertEquals("Toko Sembako Desa", home.window.decorView.textOf(R.id.businessUnitNameTV))
        assertEquals(listOf("Budi Santoso", "081298765432", "Admin"), home.row(R.id.businessUnitMemberListRV, "Budi Santoso")!!.shownTexts())
        // The company's view hides the member create button and the PIN change, and has no
        // sign-out item for the unit.
        assertFalse(home.findViewById<View>(R.id.businessUnitMemberCreateBTN).isShown)
        assertFalse(home.findViewById<View>(R.id.businessProfileChangePinBTN).isShown)
        assertNull(home.findViewById<Toolbar>(R.id.companyToolbarLayout).menu.findItem(R.id.businessSignOutBTN))
        // Tapping a member opens no action sheet.
        dewi.performClick()
        waitUntil { true }
        assertNull(home.shownDialog())

        // Back to the company home, then the unit's schedules through the same action sheet.
        home.onBackPressed()
        home.openUnit(R.string.button_business_schedule)
        val open = home.waitForRow(R.id.scheduleListRV, "Rapat bulanan")
        assertEquals(R.id.scheduleFragment, home.destination())
        // The create button is hidden, and tapping a schedule opens nothing.
        assertFalse(home.findViewById<View>(R.id.scheduleCreateNewBTN).isShown)
        open.findViewById<View>(R.id.scheduleItemRootCV).performClick()
        waitUntil { true }
        assertNull(home.shownDialog())
        // No write reached the server during the whole visit.
        assertTrue(changes().isEmpty())
    }
}
