/*
 * Robolectric tests that drive the company admin's screen against the in-process Backend. Each
 * test starts from the state Backend.reset() leaves, seeds or changes server rows, and launches
 * CompanyActivity. It then acts through views, dialogs and pickers, and checks both the shown text
 * and the stored server and local rows. Small extension helpers wrap view lookup, typing,
 * clicking, tab switching and waiting, and every click or tab change ends in a waitUntil call
 * before the next step reads the screen. Tests that need a second clean start call
 * Backend.server.reset() themselves before launching another screen.
 */
package id.go.priberel.bumdes

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import id.go.priberel.bumdes.ui.auth.AuthActivity
import id.go.priberel.bumdes.ui.business.BusinessActivity
import id.go.priberel.bumdes.ui.common.user_checkup.UserCheckupActivity
import id.go.priberel.bumdes.ui.company.CompanyActivity
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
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

/**
 * RobolectricTestRunner runs the activities, views and resources on the JVM, so R.id and R.string
 * lookups and shadowOf work without a device.
 */
@RunWith(RobolectricTestRunner::class)
class CompanyTest {
    /**
     * Runs before every test, so rows one test inserts, deletes or changes never reach the next
     * one.
     */
    @Before
    fun setUp() = Backend.reset()

    /** The company admin's screen; a company whose checkup is done carries its classification. */
    private fun companyScreen(checkupDone: Boolean = true): CompanyActivity {
        // The !! makes a missing company 1 fail at once. The properties are set before launch, so
        // they are in place when the screen first loads.
        Backend.server.find("companies", 1)!!.apply {
            addProperty("checkup_done", checkupDone)
            // With checkupDone false no classification is added; the tests that pass false then
            // expect the checkup prompt on the home.
            if (checkupDone) {
                // These values come back later as the subtitle "BUMDES Berkembang" and as the
                // texts "Berkembang" and "65" on the profile tab.
                addProperty("classification_name", "Berkembang")
                addProperty("classification_score", "65")
            }
        }
        // The id given to launchSignedIn is 1, the same company row changed above.
        return launchSignedIn(CompanyActivity::class.java, 1)
    }

    private fun Activity.texts() = window.decorView.shownTexts()
    /**
     * A Dialog's window is nullable, so it needs !! where an Activity's does not.
     */
    private fun Dialog.texts() = window!!.decorView.shownTexts()
    /**
     * containsAll ignores order and extra texts. The label puts the wanted texts next to the
     * current ones, so a failed wait shows what was actually on screen.
     */
    private fun Activity.waitForTexts(vararg texts: String) =
        waitUntil("${texts.toList()} in ${texts()}") { texts().containsAll(texts.toList()) }

    private fun FragmentActivity.waitForDialog(message: Int): Dialog {
        // The wait matches the message text rather than any shown dialog, because an earlier
        // dialog may still be up when this is called. The dialog is returned so the caller can
        // press its button.
        waitUntil("dialog \"${getString(message)}\"") { shownDialog()?.let { getString(message) in it.texts() } == true }
        return shownDialog()!!
    }

    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Gives null when the layout shows no error, which lets tests assert that an error has
     * cleared.
     */
    private fun View.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // The waitUntil with an already-true condition gives whatever the click started a chance
        // to run before the caller checks the screen.
        waitUntil { true }
    }

    private fun Activity.tab(id: Int) {
        // Tabs are changed by setting selectedItemId on the bottom navigation, not by clicking a
        // menu item.
        findViewById<BottomNavigationView>(R.id.companyBottomNavLayout).selectedItemId = id
        waitUntil { true }
    }

    /** Picks the item with this text in the picker the field opens. */
    private fun FragmentActivity.pick(field: Int, item: String) {
        click(field)
        choose(item)
        // Waiting for the picker to close keeps the next step from mistaking it for the current
        // shownDialog.
        waitUntil("picker closed") { shownDialog() == null }
    }

    /**
     * Each call inserts a new non-admin member of company 1 with position 4 and the same phone
     * number.
     */
    private fun addMember(name: String) = Backend.server.insert("organization_members", JsonObject().apply {
        addProperty("company_id", 1); addProperty("name", name); addProperty("phone", "0813"); addProperty("email", "")
        addProperty("position_id", 4); addProperty("position_name", "Pengawas"); addProperty("is_admin", false)
    })

    @Test
    fun homeShowsTheCompanysUnitsFirstMembersAndFirstFundStatements() {
        // All three tables are emptied so the home has only its empty-state messages to show.
        for (table in listOf("businesses", "organization_members", "fund_statements")) Backend.server.table(table).removeAll { true }
        val empty = companyScreen()
        empty.waitForTexts(empty.getString(R.string.info_businesses_empty), empty.getString(R.string.info_org_members_empty),
            empty.getString(R.string.info_fund_statements_empty))

        // Restores the seeded rows for the second half of the test.
        Backend.server.reset()
        addMember("Dewi Lestari")
        addMember("Eko Wibowo")
        val home = companyScreen()
        // Only the first added member, Dewi Lestari, is expected next to the seeded ones; the
        // second added, Eko Wibowo, must be absent.
        home.waitForTexts("Toko Sembako Desa", "Toko Kelontong", "Siti Rahayu", "Agus Prasetyo", "Dewi Lestari",
            "Penyertaan modal desa", "+Rp 50.000.000", "Pembelian etalase toko", "-Rp 7.500.000")
        assertFalse("Eko Wibowo" in home.texts())
        // The title is the company name. The subtitle is the classification name prefixed with
        // "BUMDES".
        assertEquals("BUMDes Maju Jaya", home.supportActionBar!!.title)
        assertEquals("BUMDES Berkembang", home.supportActionBar!!.subtitle)
    }

    @Test
    fun healthCheckupStoresTheAnswersAndSetsTheBadge() {
        val home = companyScreen(checkupDone = false)
        home.waitForDialog(R.string.info_user_need_user_checkup).clickPositive()
        // nextStartedActivity takes the intent the prompt's positive button started. Robolectric
        // does not run that activity on its own, so it is built here from that intent.
        val intent = shadowOf(home).nextStartedActivity
        val checkup = Robolectric.buildActivity(UserCheckupActivity::class.java, intent).setup().get()

        checkup.click(R.id.userCheckupFirstAnswerPositiveBTN)
        checkup.click(R.id.userCheckupSecondAnswerPositiveBTN)
        checkup.click(R.id.userCheckupThirdAnswerNegativeBTN)
        checkup.type(R.id.userCheckupFourthAnswerET, "60000000")
        checkup.type(R.id.userCheckupFifthAnswerET, "50")
        // The typed 60000000 is shown grouped with dots, while the answer stored at the server
        // stays ungrouped.
        assertEquals("60.000.000", checkup.findViewById<TextView>(R.id.userCheckupFourthAnswerET).text.toString())
        checkup.click(R.id.userCheckupSubmitBTN)
        checkup.waitForDialog(R.string.info_user_checkup_confirmation).clickPositive()
        checkup.waitForDialog(R.string.info_user_checkup_success).clickPositive()
        assertTrue(checkup.isFinishing)

        val company = Backend.server.find("companies", 1)!!
        assertTrue(company["checkup_done"].asBoolean)
        // Stored order is the three yes/no answers as 1 or 0, then the two typed numbers.
        assertEquals("[1,1,0,60000000,50]", company["checkup_answers"].toString())
        assertEquals("Berkembang", company["classification_name"].asString)
        // With checkupDone false no score was seeded, so this 62 comes from the submitted answers
        // and is not the 65 other tests seed.
        assertEquals("62", company["classification_score"].asString)
        // The local user row, id 0, must also record the checkup and the new badge, not only the
        // server row.
        val user = Backend.db().userDao().getById(0)!!
        assertTrue(user.isUserCheckupChecked)
        assertEquals("Berkembang", user.companyProfile.badgeLabel)

        // The screen opened before the checkup must show the new classification on its profile tab
        // and subtitle, and must not prompt again.
        home.tab(R.id.profileCompanyFragment)
        home.waitForTexts("Berkembang", "62")
        home.tab(R.id.homeCompanyFragment)
        assertEquals("BUMDES Berkembang", home.supportActionBar!!.subtitle)
        assertNull(home.shownDialog())
    }

    @Test
    fun theHomeShownAgainPromptsForTheCheckupOnce() {
        val home = companyScreen(checkupDone = false)
        // The prompt is answered, the unit list is opened and left with back, and the home then
        // prompts a second time.
        home.waitForDialog(R.string.info_user_need_user_checkup).clickPositive()
        home.click(R.id.businessWidgetDetailBTN)
        home.onBackPressed()
        home.waitForDialog(R.string.info_user_need_user_checkup).clickPositive()
        home.waitForTexts("Toko Sembako Desa")
        // After that the prompt appears again; the test checks that it appears as exactly one
        // dialog.
        home.window.decorView.clickText("Toko Sembako Desa") // stores the unit on the local user, so the user is read again
        // Counts InfoDialog fragments whose dialog is actually showing.
        val prompts = { home.supportFragmentManager.allFragments().filterIsInstance<InfoDialog>().count { it.dialog?.isShowing == true } }
        // Waiting for at least one prompt first, then asserting exactly one, catches a second
        // prompt stacked on the first.
        waitUntil("checkup prompt") { prompts() > 0 }
        assertEquals(1, prompts())
    }

    @Test
    fun withoutInternetTheUnitListStillShowsTheStoredUnits() {
        val home = companyScreen()
        home.waitForTexts("Toko Sembako Desa")
        // Inside this block the screen gets no network, so the unit list must come from the units
        // stored earlier when the home loaded.
        Backend.offline {
            home.click(R.id.businessWidgetDetailBTN)
            // The no-internet dialog appears twice: the first is answered with its positive
            // button, the second is dismissed with back.
            home.waitForDialog(R.string.info_internet_not_available).clickPositive()
            home.waitForDialog(R.string.info_internet_not_available).onBackPressed()
            waitUntil { true }
            // take(2) checks the first two rows in order, whatever else the list holds.
            assertEquals(listOf("Toko Sembako Desa", "Toko Kelontong"), home.findViewById<RecyclerView>(R.id.businessListRV).shownTexts().take(2))
        }
    }

    @Test
    @Config(qualifiers = "h640dp") // a screen tall enough to show a unit's three members at once
    fun businessUnitsAreListedDeletedAndCreatedWithAnAdminWhoCanSignIn() {
        // An extra unit for company 1 is inserted before launch so there is a row to delete.
        Backend.server.insert("businesses", JsonObject().apply {
            addProperty("company_id", 1); addProperty("name", "Wisata Embung"); addProperty("category_id", 21)
            addProperty("category_name", "Wisata Desa"); addProperty("description", ""); addProperty("created_at", "2021-04-01 08:00:00")
        })
        val home = companyScreen()
        home.waitForTexts("Toko Sembako Desa")
        home.click(R.id.businessWidgetDetailBTN)
        home.waitForTexts("Toko Sembako Desa", "Wisata Embung", "Wisata Desa")

        val list = home.findViewById<RecyclerView>(R.id.businessListRV)
        // The row is found by its texts because its position in the list is not fixed. Only
        // children the RecyclerView has laid out are searched.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "Wisata Embung" in it.shownTexts() }
        row.findViewById<View>(R.id.businessItemDeleteBTN).performClick()
        home.waitForDialog(R.string.info_confirmation_delete).clickPositive()
        // Checking that the other unit is still listed keeps a briefly empty list from passing as
        // a deletion.
        waitUntil("unit gone from the list") { home.texts().let { "Wisata Embung" !in it && "Toko Sembako Desa" in it } }
        // The deletion must also reach the server rows.
        assertTrue(Backend.server.where("businesses") { it["name"].asString == "Wisata Embung" }.isEmpty())

        home.click(R.id.businessCreateNewBTN)
        home.type(R.id.createBusinessNameET, "Air Desa Sehat")
        // The sub-category picker is filled after the category picker.
        home.pick(R.id.createBusinessCategoryET, "Jasa")
        home.pick(R.id.createBusinessSubCategoryET, "Air Bersih")
        home.type(R.id.createBusinessDescET, "Depot air minum")
        home.type(R.id.createBusinessAdminNameET, "Rina Wati")
        home.pick(R.id.createBusinessAdminPositionET, "Manajer")
        home.type(R.id.createBusinessAdminPhoneET, "081355556666")
        home.type(R.id.createBusinessAdminPinET, "112233")
        home.click(R.id.createBusinessSubmitBTN)
        home.waitForDialog(R.string.info_business_create_confirmation).clickPositive()
        home.waitForDialog(R.string.info_business_create_success).clickPositive()
        home.waitForTexts("Toko Sembako Desa", "Air Desa Sehat", "Air Bersih")

        // Each unit's profile lists its own members only: the seeded unit's three, then the new unit's admin.
        home.onBackPressed()
        // Each row is the list of texts one member view shows, compared in order; only the admin's
        // row carries "Admin".
        home.waitForMembers("Toko Sembako Desa", listOf("Budi Santoso", "081298765432", "Admin"),
            listOf("Dewi Anggraini", "081377778888"), listOf("Joko Susilo", "081399990000"))
        home.onBackPressed()
        home.waitForMembers("Air Desa Sehat", listOf("Rina Wati", "081355556666", "Admin"))

        val unit = Backend.server.where("businesses") { it["name"].asString == "Air Desa Sehat" }.single()
        // The id checked is the one stored for the picked sub-category "Air Bersih".
        assertEquals(22, unit["category_id"].asInt)
        val admin = Backend.server.where("accounts") { it["phone"].asString == "081355556666" }.single()
        // Creating the unit also creates a role-2 account linked by business_id. Its phone and PIN
        // then sign in to BusinessActivity.
        assertEquals(2, admin["role"].asInt)
        assertEquals(unit["id"], admin["business_id"])
        assertEquals(BusinessActivity::class.java.name, signInResult("081355556666", "112233"))
    }

    @Test
    fun theCategoryPickerShowsAFailedFetchAndClosesWhenTheScreenIsRecreated() {
        // The screen is launched by hand here to keep the ActivityController, which the recreate()
        // call below needs.
        Backend.server.find("companies", 1)!!.addProperty("checkup_done", true)
        Backend.storeSignedInUser(1)
        val screen = Robolectric.buildActivity(CompanyActivity::class.java).setup()
        val home = screen.get()
        home.waitForTexts("Toko Sembako Desa")
        home.click(R.id.businessWidgetDetailBTN)
        home.click(R.id.businessCreateNewBTN)
        Backend.offline {
            home.click(R.id.createBusinessCategoryET)
            // Offline, the category fetch fails and shows an error dialog, which is cancelled
            // rather than answered.
            home.waitForDialog(R.string.info_fetch_data_failed).cancel()
        }

        // A picker shown while the screen is recreated (as on rotation) closes; the form goes on.
        home.click(R.id.createBusinessCategoryET)
        // Waits until the picker has loaded its categories, so the recreate happens while a filled
        // picker is shown.
        waitUntil("categories") { home.shownDialog()?.texts()?.contains("Jasa") == true }
        val again = screen.recreate().get()
        waitUntil { true }
        // After recreation no DialogFragment may remain, yet the new instance's category field
        // must still open its picker and take a choice.
        assertTrue(again.supportFragmentManager.allFragments().none { it is DialogFragment })
        again.pick(R.id.createBusinessCategoryET, "Jasa")
        assertEquals("Jasa", again.findViewById<TextView>(R.id.createBusinessCategoryET).text.toString())
    }

    /** Opens the unit's profile from the home and waits until its member list holds these rows. */
    private fun FragmentActivity.waitForMembers(unit: String, vararg rows: List<String>) {
        // The unit must be on the home before it can be clicked, since the caller has just come
        // back from another screen.
        waitUntil("\"$unit\" on the home") { window.decorView.viewWithText(unit) != null }
        window.decorView.clickText(unit)
        choose(getString(R.string.button_business_profile))
        // findViewById is nullable here because the profile may not be shown yet; list() stays
        // null until it is.
        val list = { findViewById<RecyclerView?>(R.id.businessUnitMemberListRV)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).shownTexts() } } }
        // Equality, not containment, so a member of another unit or a missing row fails the wait.
        waitUntil("members ${rows.toList()} of $unit") { list() == rows.toList() }
    }

    @Test
    fun aUnitsActionSheetResetsItsAdminsPin() {
        val home = companyScreen()
        home.waitForTexts("Toko Sembako Desa")
        home.window.decorView.clickText("Toko Sembako Desa")
        waitUntil("action sheet") { home.shownDialog() != null }
        // Clicking a unit stores it as the local user's business profile before the action sheet
        // is used.
        assertEquals("Toko Sembako Desa", Backend.db().userDao().getById(0)!!.businessProfile!!.businessName)
        home.shownDialog()!!.window!!.decorView.clickText(home.getString(R.string.button_reset_pin))
        waitUntil("PIN reset sheet") { home.shownDialog()?.findViewById<View>(R.id.pinResetNewPinET) != null }

        val sheet = home.shownDialog()!!
        sheet.type(R.id.pinResetNewPinET, "998877")
        sheet.findViewById<View>(R.id.pinResetSubmitBTN).performClick()
        // The snackbar success message is the signal that the reset finished.
        waitUntil("reset done") { home.snackbarText() == home.getString(R.string.info_business_reset_pin_success) }
        // The reset changes server account 2, whose phone then signs in with the new PIN.
        assertEquals("998877", Backend.server.find("accounts", 2)!!["pin"].asString)
        assertEquals(BusinessActivity::class.java.name, signInResult("081298765432", "998877"))
    }

    @Test
    fun profileShowsTheCompanyChangesThePinAndSignsOut() {
        val home = companyScreen()
        home.tab(R.id.profileCompanyFragment)
        home.waitForTexts("BUMDes Maju Jaya", "Terverifikasi", "Jl. Pemuda No. 12, Kupang", "081234567890", "majujaya@desa.id",
            "Kupang", "Ambarawa", "Kabupaten Semarang", "Jawa Tengah", "Berkembang", "65")

        // The current PIN 123456 is the one stored for account 1 and is checked as unchanged in
        // serverRejectionsShowTheServerMessage.
        home.click(R.id.companyProfileChangePinBTN)
        waitUntil("PIN sheet") { home.shownDialog()?.findViewById<View>(R.id.pinUpdateCurrentPinET) != null }
        val sheet = home.shownDialog()!!
        sheet.type(R.id.pinUpdateCurrentPinET, "123456")
        sheet.type(R.id.pinUpdateNewPinET, "135790")
        sheet.findViewById<View>(R.id.pinUpdateSubmitBTN).performClick()
        home.waitForDialog(R.string.info_pin_update_success).clickPositive()
        waitUntil("sign-in screen") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        assertEquals("135790", Backend.server.find("accounts", 1)!!["pin"].asString)
        // After a PIN change the local user row is gone and the screen hands over to AuthActivity.
        assertEquals(0, localRowCount("tb_user"))

        Backend.server.reset()
        val again = companyScreen()
        again.waitForTexts("Toko Sembako Desa")
        again.tab(R.id.profileCompanyFragment)
        // Sign-out is a menu item, so it is clicked through the shadow rather than a view.
        shadowOf(again).clickMenuItem(R.id.companySignoutBTN)
        again.waitForDialog(R.string.info_sign_out_confirmation).clickPositive()
        waitUntil("sign-in screen") { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        // Signing out must empty all three local tables, not just the user row.
        for (table in listOf("tb_user", "tb_business", "tb_fund_statement")) assertEquals(table, 0, localRowCount(table))
    }

    @Test
    fun unfinishedFormsShowTheirErrorsAndSendNothing() {
        val unchecked = companyScreen(checkupDone = false)
        unchecked.waitForDialog(R.string.info_user_need_user_checkup).clickPositive()
        val checkup = Robolectric.buildActivity(UserCheckupActivity::class.java, shadowOf(unchecked).nextStartedActivity).setup().get()
        // The third answer is left unanswered, so the form is incomplete even though both numbers
        // are typed.
        checkup.click(R.id.userCheckupFirstAnswerPositiveBTN)
        checkup.click(R.id.userCheckupSecondAnswerNegativeBTN)
        checkup.type(R.id.userCheckupFourthAnswerET, "1000")
        checkup.type(R.id.userCheckupFifthAnswerET, "10")
        checkup.click(R.id.userCheckupSubmitBTN)
        waitUntil("snackbar") { checkup.snackbarText() == checkup.getString(R.string.error_complete_inputs) }
        assertNull(checkup.shownDialog())
        // Both forms in this test must fail before anything is sent; the server log must show no
        // POST.
        assertTrue(Backend.server.requests.none { it.startsWith("POST") })

        Backend.server.reset()
        val home = companyScreen()
        home.waitForTexts("Toko Sembako Desa")
        home.click(R.id.businessWidgetDetailBTN)
        home.click(R.id.businessCreateNewBTN)
        val form = home.window.decorView
        // The first empty submit marks the name field.
        home.click(R.id.createBusinessSubmitBTN)
        assertEquals(home.getString(R.string.error_input_empty), form.error(R.id.createBusinessNameTIL))
        home.type(R.id.createBusinessNameET, "Air Desa Sehat")
        // Before a category is chosen, the sub-category field opens no picker.
        home.click(R.id.createBusinessSubCategoryET)
        assertNull(home.shownDialog())
        home.click(R.id.createBusinessSubmitBTN)
        // Once the name is typed, submitting again clears its error and marks the category field
        // instead.
        assertNull(form.error(R.id.createBusinessNameTIL))
        assertEquals(home.getString(R.string.error_input_empty), form.error(R.id.createBusinessCategoryTIL))
        home.pick(R.id.createBusinessCategoryET, "Jasa")
        home.pick(R.id.createBusinessSubCategoryET, "Air Bersih")
        home.type(R.id.createBusinessAdminNameET, "Rina Wati")
        home.pick(R.id.createBusinessAdminPositionET, "Manajer")
        home.type(R.id.createBusinessAdminPhoneET, "081355556666")
        // A five-digit PIN is refused, and no confirmation dialog opens.
        home.type(R.id.createBusinessAdminPinET, "11223")
        home.click(R.id.createBusinessSubmitBTN)
        assertEquals(home.getString(R.string.error_input_pin), form.error(R.id.createBusinessAdminPinTIL))
        assertNull(home.shownDialog())

        // Two back presses leave the form and the unit list for the home.
        home.onBackPressed()
        home.onBackPressed()
        home.waitForTexts("Toko Sembako Desa")
        home.window.decorView.clickText("Toko Sembako Desa")
        waitUntil("action sheet") { home.shownDialog() != null }
        home.shownDialog()!!.window!!.decorView.clickText(home.getString(R.string.button_reset_pin))
        waitUntil("PIN reset sheet") { home.shownDialog()?.findViewById<View>(R.id.pinResetNewPinET) != null }
        val sheet = home.shownDialog()!!
        // The reset sheet refuses a five-digit PIN too, shows the error on its own field and stays
        // open.
        sheet.type(R.id.pinResetNewPinET, "99887")
        sheet.findViewById<View>(R.id.pinResetSubmitBTN).performClick()
        waitUntil { true }
        assertEquals(home.getString(R.string.error_input_pin), sheet.window!!.decorView.error(R.id.pinResetNewPinTIL))
        assertTrue(sheet.isShowing)
        // No request of either kind, POST or PUT, may have been sent by any of the refused forms.
        assertTrue(Backend.server.requests.none { it.startsWith("POST") || it.startsWith("PUT") })
    }

    @Test
    fun serverRejectionsShowTheServerMessage() {
        val home = companyScreen()
        home.tab(R.id.profileCompanyFragment)
        home.click(R.id.companyProfileChangePinBTN)
        waitUntil("PIN sheet") { home.shownDialog()?.findViewById<View>(R.id.pinUpdateCurrentPinET) != null }
        val sheet = home.shownDialog()!!
        // A wrong current PIN makes the server refuse; its message is shown in a snackbar inside
        // the sheet.
        sheet.type(R.id.pinUpdateCurrentPinET, "654321")
        sheet.type(R.id.pinUpdateNewPinET, "135790")
        sheet.findViewById<View>(R.id.pinUpdateSubmitBTN).performClick()
        waitUntil("server message") { sheet.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("PIN saat ini salah", sheet.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        assertTrue(sheet.isShowing)
        // The refusal leaves the server PIN unchanged and keeps the local user row, unlike a
        // successful change.
        assertEquals("123456", Backend.server.find("accounts", 1)!!["pin"].asString)
        assertEquals(1, localRowCount("tb_user"))

        sheet.findViewById<View>(R.id.pinUpdateCancelBTN).performClick()
        home.tab(R.id.homeCompanyFragment)
        home.click(R.id.businessWidgetDetailBTN)
        home.click(R.id.businessCreateNewBTN)
        home.type(R.id.createBusinessNameET, "Air Desa Sehat")
        home.pick(R.id.createBusinessCategoryET, "Jasa")
        home.pick(R.id.createBusinessSubCategoryET, "Air Bersih")
        home.type(R.id.createBusinessAdminNameET, "Budi Santoso")
        home.pick(R.id.createBusinessAdminPositionET, "Manajer")
        // This phone already belongs to the seeded unit's admin, so the server refuses to create
        // the unit.
        home.type(R.id.createBusinessAdminPhoneET, "081298765432")
        home.type(R.id.createBusinessAdminPinET, "112233")
        home.click(R.id.createBusinessSubmitBTN)
        home.waitForDialog(R.string.info_business_create_confirmation).clickPositive()
        waitUntil("server message") { home.snackbarText() != null }
        assertEquals("Nomor telepon 081298765432 sudah terdaftar", home.snackbarText())
        // Only the one seeded business remains after the refusal.
        assertEquals(1, Backend.server.where("businesses") { true }.size)
    }
}
