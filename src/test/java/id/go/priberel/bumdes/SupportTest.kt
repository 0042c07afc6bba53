/*
 * Robolectric tests that drive CompanyActivity's proposal-help and communication tabs against the
 * stub server, which Backend.reset seeds before each test. Each test signs account 1 in through
 * launchSignedIn, picks a bottom-navigation tab and then works on the current screen, which is the
 * nav host's primary navigation fragment. Between steps it runs the main looper through waitUntil.
 * Assertions read the texts and recycler rows on screen, the navigation destination, and the
 * records and request log (requests) the stub server keeps. The tests share only the server and
 * the local database, and setUp resets both.
 */
package id.go.priberel.bumdes

import android.Manifest
import android.app.Application
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import id.go.priberel.bumdes.ui.company.CompanyActivity
import id.go.priberel.bumdes.ui.dialog.proposal_help.CreateProposalItemDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    @Before
    fun setUp() {
        // Must run before the property change on the next line, because reset puts the seed data
        // back and drops the cached local database, so each test starts with no stored user.
        Backend.reset()
        // Keeps the home screen's health checkup prompt away.
        Backend.server.find("companies", 1)!!.addProperty("checkup_done", true)
    }

    /** Signs the company admin in and opens a tab of the bottom navigation. */
    private fun openTab(tab: Int): CompanyActivity {
        // launchSignedIn stores the account as the local user before the activity is built, so the
        // activity opens signed in.
        val activity = launchSignedIn(CompanyActivity::class.java, 1)
        selectTab(activity, tab)
        return activity
    }

    private fun selectTab(activity: CompanyActivity, tab: Int) {
        // Setting selectedItemId navigates as a tap would; the wait compares the destination to
        // the tab id, so each menu item id must equal its destination id.
        activity.findViewById<BottomNavigationView>(R.id.companyBottomNavLayout).selectedItemId = tab
        waitUntil("tab") { destination(activity) == tab }
    }

    /**
     * Null while the nav controller has no destination yet.
     */
    private fun destination(activity: CompanyActivity) = activity.findNavController(R.id.companyNavHostFragment).currentDestination?.id

    /**
     * Throws through !! if the nav host has no primary fragment or that fragment has no view, so
     * call it only after a navigation has settled.
     */
    private fun screen(activity: CompanyActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.companyNavHostFragment)!!.childFragmentManager.primaryNavigationFragment!!.requireView()

    /**
     * Only shown views count, hints included, in layout order, so the list assertions below depend
     * on that order.
     */
    private fun texts(activity: CompanyActivity) = screen(activity).shownTexts()

    /**
     * childCount counts the rows laid out, not the adapter's items, so a long list reports only
     * what fits on screen.
     */
    private fun rows(activity: CompanyActivity, list: Int) = screen(activity).findViewById<RecyclerView>(list).childCount

    private fun click(activity: CompanyActivity, id: Int) {
        screen(activity).findViewById<View>(id).performClick()
        // A condition that is true at once makes waitUntil idle the looper for one 50 ms step,
        // enough for the click's posted work; slower results are awaited by the caller.
        waitUntil { true }
    }

    /**
     * setText runs no looper; the next click or wait lets the screen react.
     */
    private fun type(activity: CompanyActivity, id: Int, text: String) = screen(activity).findViewById<EditText>(id).setText(text)

    /** Opens the help item list of the proposal form, loaded from the server. */
    private fun openProposalForm(): CompanyActivity {
        val activity = openTab(R.id.submitedProposal)
        click(activity, R.id.createProposalFAB)
        // Four rows is the seeded help item count; aScrolledListChecksOnlyThePickedItem adds items
        // and so waits on its own condition.
        waitUntil("help items") { destination(activity) == R.id.createProposal && rows(activity, R.id.bantuanListRV) == 4 }
        return activity
    }

    private fun next(activity: CompanyActivity) {
        // Next is an options menu item, so it is clicked through the shadow activity rather than
        // as a view.
        shadowOf(activity).clickMenuItem(R.id.supportNextBTN)
        waitUntil { true }
    }

    private fun openTicket(activity: CompanyActivity, title: String) {
        waitUntil("tickets") { title in texts(activity) }
        screen(activity).clickText(title)
        // More than one row means the conversation has loaded, not only the first row.
        waitUntil("conversation") { destination(activity) == R.id.detailCommunication && rows(activity, R.id.rvCommunicationDetail) > 1 }
    }

    @Test
    fun submittedProposalsShowTheServerListOrTheEmptyText() {
        val activity = openTab(R.id.submitedProposal)
        waitUntil("proposals") { rows(activity, R.id.proposalHelpListRV) == 1 }
        // The single seeded row shows its date, its status and its item names joined by ", ".
        assertEquals(listOf("2021-04-10 09:00:00", "DIPROSES", "Modal Usaha, Peralatan Produksi"), texts(activity))

        // The proposal is removed on the server only; leaving the tab and coming back must make
        // the list load again and show the empty text.
        Backend.server.table("proposals").remove(0)
        selectTab(activity, R.id.communication)
        selectTab(activity, R.id.submitedProposal)
        waitUntil("empty text") { activity.getString(R.string.info_proposal_help_empty) in texts(activity) }
        assertEquals(0, rows(activity, R.id.proposalHelpListRV))
    }

    @Test
    fun submittingPickedItemsAndAPdfStoresTheProposal() {
        // Storage access is granted before the form opens, because the file picker lists files
        // under external storage.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pdf = File(Environment.getExternalStorageDirectory(), "Download/proposal-bibit.pdf")
        pdf.parentFile!!.mkdirs()
        // A few PDF-like bytes are enough: later the test checks only the file's path, name and
        // length.
        pdf.writeBytes("%PDF-1.4\n1 0 obj << >> endobj\n%%EOF\n".toByteArray())
        val activity = openProposalForm()

        click(activity, R.id.tvTambahkanJenisBantuan)
        // The add-item sheet may sit in a child fragment manager, so every level is searched;
        // single() fails if there is none or more than one.
        val sheet = activity.supportFragmentManager.allFragments().filterIsInstance<CreateProposalItemDialog>().single().requireView()
        sheet.findViewById<EditText>(R.id.etProposalHelpItemName).setText("Bibit Tanaman")
        sheet.findViewById<View>(R.id.createProposalItemSubmitBTN).performClick()
        waitUntil("own item") { "Bibit Tanaman" in texts(activity) }
        // Items the user adds are stored locally with negative ids, so after the first one the
        // smallest id is -1.
        assertEquals(-1, Backend.db().proposalHelpDao().getSmallestId())

        screen(activity).clickText("Modal Usaha")
        screen(activity).clickText("Bibit Tanaman")
        next(activity)
        assertEquals(R.id.fileUploadFragment, destination(activity))

        click(activity, R.id.pilihFilePdfBTN)
        val picker = activity.shownDialog() as AlertDialog
        // This picks the first entry. The list is sorted by path, and with the default max count
        // of 1 the picker returns the pick straight away.
        picker.listView.performItemClick(picker.listView.adapter.getView(0, null, picker.listView), 0, 0)
        waitUntil { true }
        assertEquals(pdf.path, screen(activity).textOf(R.id.tvInfoUploadPdfProposal))

        click(activity, R.id.submitProposalBTN)
        // Two rows means the seeded proposal plus the new one.
        waitUntil("back at the list") { destination(activity) == R.id.submitedProposal && rows(activity, R.id.proposalHelpListRV) == 2 }
        assertTrue("Modal Usaha, Bibit Tanaman" in texts(activity))
        // last() gives the newest of company 1's proposals, because the server keeps them in
        // insertion order.
        val stored = Backend.server.where("proposals") { it["company_id"].asInt == 1 }.last()
        assertEquals(listOf("Modal Usaha", "Bibit Tanaman"), stored["items"].asJsonArray.map { it.asJsonObject["name"].asString })
        // The picked seeded item keeps its id 1, while the user's own item (locally -1) reaches
        // the server as 0.
        assertEquals(listOf(1, 0), stored["items"].asJsonArray.map { it.asJsonObject["id"].asInt })
        assertEquals("proposal-bibit.pdf", stored["filename"].asString)
        assertEquals(pdf.length(), stored["file_size"].asLong)
    }

    @Test
    fun aScrolledListChecksOnlyThePickedItem() {
        // Sixteen extra items make the list longer than the screen, so scrolling recycles rows; a
        // recycled row must not keep the check of "Modal Usaha".
        for (i in 1..16) Backend.server.insert("help_items", JsonObject().apply { addProperty("name", "Bantuan $i") })
        val activity = openTab(R.id.submitedProposal)
        click(activity, R.id.createProposalFAB)
        waitUntil("help items") { destination(activity) == R.id.createProposal && rows(activity, R.id.bantuanListRV) > 0 }
        screen(activity).clickText("Modal Usaha")
        val list = screen(activity).findViewById<RecyclerView>(R.id.bantuanListRV)
        // Reads only the attached rows and assumes every row is a CheckBox.
        val checked = { (0 until list.childCount).map { list.getChildAt(it) as CheckBox }.filter { it.isChecked }.map { it.text.toString() } }
        // Twenty steps of 100 px move "Modal Usaha" off screen; scrolling back by the same amount
        // brings it back with its check.
        repeat(20) { list.scrollBy(0, 100) }
        assertEquals(emptyList<String>(), checked())
        repeat(20) { list.scrollBy(0, -100) }
        assertEquals(listOf("Modal Usaha"), checked())
    }

    @Test
    fun noItemOrNoFileShowsItsMessageAndSendsNothing() {
        val activity = openProposalForm()
        next(activity)
        // Next with nothing picked must stay on the form and only show the snackbar.
        waitUntil("snackbar") { activity.snackbarText() == activity.getString(R.string.error_empty_selection) }
        assertEquals(R.id.createProposal, destination(activity))

        screen(activity).clickText("Modal Usaha")
        next(activity)
        assertEquals(R.id.fileUploadFragment, destination(activity))
        click(activity, R.id.submitProposalBTN)
        waitUntil("snackbar") { activity.snackbarText() == activity.getString(R.string.error_file_not_exist) }
        // The server logs each request as method plus path; no POST to proposals means nothing was
        // sent.
        assertFalse("POST proposals" in Backend.server.requests)
    }

    @Test
    fun ticketsListAndANewTicketIsCreated() {
        val activity = openTab(R.id.communication)
        waitUntil("tickets") { rows(activity, R.id.comunicationListRV) == 2 }
        // Each row gives title, status and date; the two seeded tickets fill the first six texts,
        // and the rest is ignored.
        assertEquals(listOf("Cara mengisi laporan dana", "Ditutup", "2021-05-03 08:15:00", "Status usulan bantuan", "Dibuka", "2021-06-07 13:20:00"),
            texts(activity).take(6))

        click(activity, R.id.comunicationCreateNewBTN)
        type(activity, R.id.createCommunicationNameET, "Siti Rahayu")
        type(activity, R.id.createCommunicationEmailET, "majujaya@desa.id")
        type(activity, R.id.createCommunicationTitleET, "Akses laporan keuangan")
        type(activity, R.id.createCommunicationMessageET, "Laporan unit usaha tidak muncul.")
        click(activity, R.id.createCommunicationSendBTN)
        val success = activity.getString(R.string.info_create_communication_success)
        // The success dialog appears only after the server answers, so the test waits for its
        // message before clicking OK.
        waitUntil("success dialog") { activity.shownDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == success }
        activity.shownDialog()!!.clickPositive()

        waitUntil("new ticket in the list") { destination(activity) == R.id.communication && rows(activity, R.id.comunicationListRV) == 3 }
        // Texts 6 and 7 are the third row's title and status: the new ticket comes after the two
        // seeded ones, shown as open.
        assertEquals(listOf("Akses laporan keuangan", "Dibuka"), texts(activity).subList(6, 8))
        val ticket = Backend.server.where("tickets") { it["title"].asString == "Akses laporan keuangan" }.single()
        // The open flag is read as a string, so the stored number 1 compares as "1".
        assertEquals(listOf("Siti Rahayu", "majujaya@desa.id", "1"), listOf("name", "email", "open").map { ticket[it].asString })
        assertEquals("Laporan unit usaha tidak muncul.",
            Backend.server.where("ticket_replies") { it["ticket_id"] == ticket["id"] }.single()["message"].asString)
    }

    @Test
    fun emptyNameTitleOrMessageShowsTheFieldErrorAndSendsNothing() {
        val activity = openTab(R.id.communication)
        click(activity, R.id.comunicationCreateNewBTN)
        // Null once the field's error has been cleared.
        fun error(id: Int) = screen(activity).findViewById<TextInputLayout>(id).error?.toString()
        val empty = activity.getString(R.string.error_input_empty)

        click(activity, R.id.createCommunicationSendBTN)
        assertEquals(empty, error(R.id.createCommunicationNameTIL))
        // Each send leaves exactly one of name, title and message empty; a field that is now
        // filled must lose its error. Email is never filled, so it is not required.
        type(activity, R.id.createCommunicationNameET, "Siti Rahayu")
        type(activity, R.id.createCommunicationMessageET, "Pesan")
        click(activity, R.id.createCommunicationSendBTN)
        assertNull(error(R.id.createCommunicationNameTIL))
        assertEquals(empty, error(R.id.createCommunicationTitleTIL))
        type(activity, R.id.createCommunicationTitleET, "Judul")
        type(activity, R.id.createCommunicationMessageET, "")
        click(activity, R.id.createCommunicationSendBTN)
        assertNull(error(R.id.createCommunicationTitleTIL))
        assertEquals(empty, error(R.id.createCommunicationMessageTIL))
        assertFalse("POST tickets" in Backend.server.requests)
    }

    @Test
    fun openTicketShowsItsConversationAndTakesAReply() {
        val activity = openTab(R.id.communication)
        openTicket(activity, "Status usulan bantuan")
        // Seeded ticket 2 has no email, so its header shows "-".
        assertTrue(texts(activity).any { it.startsWith("ID : 2\nJudul : Status usulan bantuan\nNama : Siti Rahayu\nEmail : -") })
        assertTrue("Kapan usulan bantuan kami diproses?" in texts(activity))
        // An open ticket shows the reply box; the closed ticket in the next test hides it.
        assertEquals(View.VISIBLE, screen(activity).findViewById<View>(R.id.detailCommunicationFooterCV).visibility)

        type(activity, R.id.communicationDetailET, "Mohon kabarnya, terima kasih.")
        click(activity, R.id.communicationDetailBTNSend)
        waitUntil("reply shown") { "Mohon kabarnya, terima kasih." in texts(activity) }
        // After sending, the input is emptied.
        assertEquals("", screen(activity).textOf(R.id.communicationDetailET))
        val reply = Backend.server.where("ticket_replies") { it["ticket_id"].asInt == 2 }.last()
        assertEquals("Mohon kabarnya, terima kasih.", reply["message"].asString)
        // A reply sent from the app is stored with is_admin 0.
        assertEquals(0, reply["is_admin"].asInt)
    }

    @Test
    fun closedTicketShowsTheAdminReplyAndTheClosedLabelWithoutReplyBox() {
        val activity = openTab(R.id.communication)
        openTicket(activity, "Cara mengisi laporan dana")
        val shown = texts(activity)
        assertTrue("Admin Pusat" in shown)
        assertTrue("Catat di menu Laporan Dana dengan tombol Dana Masuk." in shown)
        // The closed label is the last text, below the whole conversation.
        assertEquals(activity.getString(R.string.closed), shown.last())
        assertEquals(View.GONE, screen(activity).findViewById<View>(R.id.detailCommunicationFooterCV).visibility)
    }
}
