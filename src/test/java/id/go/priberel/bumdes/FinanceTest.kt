/*
 * Drives the finance screens end to end under Robolectric against the Backend fake server: the
 * overview and its date range, the income and expense forms, the detail pages with delete, and the
 * company's read-only view. Private extension helpers share one rhythm, which is to act on a view,
 * idle the main looper, then use waitUntil to wait for a dialog, sheet or progress dialog to
 * appear or go. Assertions check both what the screen shows and what the server stored, through
 * Backend.server.find and its request log. Expected dates are offsets from today, so they follow
 * the seed's days-before-today dating.
 */
package id.go.priberel.bumdes

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.kizitonwose.calendarview.CalendarView
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.helpers.toReadableDateRanged
import id.go.priberel.bumdes.helpers.toReadableMonth
import id.go.priberel.bumdes.ui.business.BusinessActivity
import id.go.priberel.bumdes.ui.company.CompanyActivity
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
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
import java.time.Duration

/**
 * The finance of business unit 1 ("Toko Sembako Desa"): its admin (account 2) on the finance tab,
 * and the company admin (account 1) read-only. The seed dates its transactions in days before today.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class FinanceTest {
    /**
     * Several tests change server rows that the others' totals depend on, for example by deleting
     * the 323.000 income, so each test must start from a reset backend.
     */
    @Before
    fun setUp() = Backend.reset()

    /**
     * This is set when JUnit builds the instance for each test, before setUp runs, and every
     * expected date is an offset from it.
     */
    private val today = LocalDate.now()
    private val unit = "Toko Sembako Desa"

    /**
     * Runs the tasks queued on the main looper, so work posted by a click is done before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The business admin's finance tab, once its first fetch is done. */
    private fun financeTab(): BusinessActivity = launchSignedIn(BusinessActivity::class.java, 2).also { it.settle() }

    /** Waits until the progress dialogs have gone. */
    private fun FragmentActivity.settle() = waitUntil("progress gone") {
        // Only ProgressDialog fragments that are still added count, so a dismissed one does not
        // hold up the wait.
        supportFragmentManager.allFragments().none { it is ProgressDialog && it.isAdded }
    }

    /**
     * Idling after the click lets the handler's posted work, such as showing a dialog, happen
     * before the caller looks.
     */
    private fun FragmentActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Returns the shown text as a String, so it can be compared with formatted amounts such as "Rp
     * 323.000".
     */
    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun FragmentActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Throws if no dialog is shown, which is why callers wait for the dialog first.
     */
    private fun FragmentActivity.sheet(): View = shownDialog()!!.window!!.decorView
    /**
     * Returns null when the field has no error, which the tests use to prove that an error has
     * cleared.
     */
    private fun View.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * The income total comes first and the expense total second, matching the pairs in the
     * assertions.
     */
    private fun FragmentActivity.totals() = listOf(text(R.id.financeIncomeTV), text(R.id.financeExpenseTV))

    /** The rows of a list, each scrolled into view in turn. */
    private fun FragmentActivity.rowViews(list: Int): Sequence<View> = findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.adapter!!.itemCount).asSequence().map { position ->
            rv.scrollToPosition(position)
            // The RecyclerView lays out rows lazily, so after scrolling, 50 ms of main-looper time
            // lets the layout pass run before the row is looked up. Because the sequence is lazy,
            // row() scrolls only as far as its first match.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // This fails with a null error if the row was not laid out in time.
            rv.layoutManager!!.findViewByPosition(position)!!
        }
    }

    /** The texts of a list's rows, in order. */
    private fun FragmentActivity.rows(list: Int = R.id.financeTransactionsRV): List<List<String>> = rowViews(list).map { it.shownTexts() }.toList()

    /** The row of a list that shows this text. */
    private fun FragmentActivity.row(list: Int, text: String): View = rowViews(list).first { it.viewWithText(text) != null }

    /** Opens the overview's transaction of this amount. */
    private fun FragmentActivity.open(amount: String) {
        // Clicks the amount inside that row, then waits for the detail's progress dialog to go.
        row(R.id.financeTransactionsRV, amount).clickText(amount)
        settle()
    }

    private fun FragmentActivity.waitForDialog(message: String): Dialog {
        // The wait matches on the message text, so a progress dialog or an earlier dialog still
        // showing does not satisfy it.
        waitUntil("\"$message\"") { shownDialog()?.message() == message }
        return shownDialog()!!
    }

    private fun Dialog.clickNegative() {
        (this as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Idling lets the dismissal and any follow-up screen run before the caller continues.
        idle()
    }

    /** In the open calendar: shows the month of [date] and taps its day. */
    private fun FragmentActivity.pickDay(date: LocalDate) {
        val month = YearMonth.from(date)
        // Scrolls the picker in the shown sheet to the month that holds the date.
        sheet().findViewById<CalendarView>(R.id.datePickerCV).scrollToMonth(month)
        // The month and year headers update after the scroll. Tapping before they match could hit
        // the day cell of the previous month.
        waitUntil("month $month") { sheet().textOf(R.id.datePickerMonthTV) == month.toReadableMonth() && sheet().textOf(R.id.datePickerYearTV) == "${month.year}" }
        // Taps the cell whose text is the day number, for example "14", in the month now shown.
        sheet().clickText("${date.dayOfMonth}")
    }

    /** Chooses [start]..[end] in the overview's range picker and waits for the reload. */
    private fun FragmentActivity.chooseRange(start: LocalDate, end: LocalDate) {
        click(R.id.financeDateTV)
        // Waits for a dialog that holds the calendar, not just any dialog.
        waitUntil("range picker") { shownDialog()?.findViewById<View>(R.id.datePickerCV) != null }
        pickDay(start)
        // Two taps choose the range: the first sets the start and the second sets the end.
        pickDay(end)
        sheet().clickText(getString(R.string.button_picker_save))
        // The label changes as soon as the range is saved, before the reload finishes.
        assertEquals(toReadableDateRanged(start, end), text(R.id.financeDateTV))
        // Waits for the reload's progress dialog, so the totals read afterwards belong to the new
        // range.
        settle()
    }

    /** Adds an item (name, quantity, price) through the income's or the purchase's item sheet. */
    private fun FragmentActivity.addItem(income: Boolean, name: String, qty: String, price: String) {
        // Destructures five view ids from a list, using List's component1 to component5, picking
        // the income or the expense set.
        val (button, nameET, qtyET, priceET, submit) = if (income) listOf(R.id.incomeCreateAddTransactionItemBTN,
            R.id.incomeTransactionItemCreatorNameET, R.id.incomeTransactionItemCreatorQtyET, R.id.incomeTransactionItemCreatorPriceET,
            R.id.incomeTransactionItemCreatorSubmitBTN)
        else listOf(R.id.expenseCreateAddTransactionItemBTN, R.id.expenseTransactionItemCreatorNameET,
            R.id.expenseTransactionItemCreatorQtyET, R.id.expenseTransactionItemCreatorPriceET, R.id.expenseTransactionItemCreatorSubmitBTN)
        click(button)
        // Waits for the dialog that holds this sheet's name field, not just any dialog.
        waitUntil("item sheet") { shownDialog()?.findViewById<View>(nameET) != null }
        val sheet = sheet()
        sheet.findViewById<EditText>(nameET).setText(name)
        sheet.findViewById<EditText>(qtyET).setText(qty)
        sheet.findViewById<EditText>(priceET).setText(price)
        sheet.findViewById<View>(submit).performClick()
        // The sheet closes only once its fields pass validation, so this wait also shows that the
        // item was accepted.
        waitUntil("item sheet closed") { shownDialog() == null }
    }

    /**
     * Renders each stored item as "name quantity price", with quantity read as a Double and price
     * as an Int. A quantity of 2 therefore comes out as "Beras 5 kg 2.0 65000".
     */
    private fun items(row: JsonObject) = row["items"].asJsonArray.map { item ->
        item.asJsonObject.let { "${it["name"].asString} ${it["quantity"].asDouble} ${it["price"].asInt}" }
    }

    @Test
    fun overviewShowsTheLastSevenDaysAndTheRangeChosenInThePicker() {
        val activity = financeTab()
        // The default range runs from seven days before today through today.
        assertEquals(toReadableDateRanged(today.minusDays(7), today), activity.text(R.id.financeDateTV))
        // The deleted income of four days ago is listed but not counted.
        assertEquals(listOf("Rp 323.000", "Rp 1.310.000"), activity.totals())
        // The type labels are read from resources so that the expected rows follow the app's
        // strings.
        val label = activity.getString(R.string.button_income)
        val expense = activity.getString(R.string.button_expense)
        // Rows are newest first, each showing date, type label, unit name and amount.
        assertEquals(listOf(
            listOf("${today.minusDays(1)}", label, unit, "Rp 323.000"),
            listOf("${today.minusDays(2)}", expense, unit, "Rp 1.160.000"),
            listOf("${today.minusDays(3)}", expense, unit, "Rp 150.000"),
            listOf("${today.minusDays(4)}", label, unit, "Rp 140.000")
        ), activity.rows())
        // A deleted transaction stays in the list with its amount view disabled, while a live one
        // stays enabled.
        assertFalse(activity.row(R.id.financeTransactionsRV, "Rp 140.000").findViewById<View>(R.id.incomeItemAmountTV).isEnabled)
        assertTrue(activity.row(R.id.financeTransactionsRV, "Rp 323.000").findViewById<View>(R.id.incomeItemAmountTV).isEnabled)
        // Request log entries take the form "METHOD path".
        assertTrue("GET businesses/1/finance" in Backend.server.requests)

        // From 45 to 30 days ago, only the transactions of 35 days ago (expense 280.000) and 40
        // days ago (income 135.000) fall inside.
        activity.chooseRange(today.minusDays(45), today.minusDays(30))
        assertEquals(listOf("Rp 135.000", "Rp 280.000"), activity.totals())
        assertEquals(listOf(
            listOf("${today.minusDays(35)}", expense, unit, "Rp 280.000"),
            listOf("${today.minusDays(40)}", label, unit, "Rp 135.000")
        ), activity.rows())

        activity.chooseRange(today.minusDays(60), today.minusDays(50))
        // No transactions fall between 60 and 50 days ago, so both totals read Rp 0.
        assertEquals(listOf("Rp 0", "Rp 0"), activity.totals())
        assertEquals(activity.getString(R.string.info_finance_transaction_data_empty), activity.text(R.id.financeTransactionsInfoTV))
        // The empty-info text takes the list's place: the text is shown and the list is hidden.
        assertTrue(activity.findViewById<View>(R.id.financeTransactionsInfoTV).isShown)
        assertFalse(activity.findViewById<View>(R.id.financeTransactionsRV).isShown)
    }

    @Test
    fun recordingAnIncomeWithItsDateAndItems() {
        val activity = financeTab()
        activity.click(R.id.financeCreateTransactionBTN)
        // The create button opens a chooser sheet, and picking the income label opens the income
        // form.
        activity.sheet().clickText(activity.getString(R.string.button_income))
        idle()
        // The date field starts at today.
        assertEquals(today.toReadableDate(), activity.text(R.id.incomeCreateDateET))
        assertEquals(activity.getString(R.string.info_income_create_transaction_item_empty), activity.text(R.id.incomeCreateTransactionItemsInfoTV))

        // No items: the form says so and nothing is sent.
        activity.click(R.id.incomeCreateSubmitBTN)
        // With no items, the error text replaces the empty-list text in the same TextView.
        assertEquals(activity.getString(R.string.error_input_empty), activity.text(R.id.incomeCreateTransactionItemsInfoTV))
        // No confirmation dialog opens, so nothing is sent.
        assertNull(activity.shownDialog())

        val date = today.minusDays(2)
        activity.click(R.id.incomeCreateDateET)
        // Tapping the date field opens the same calendar sheet that the range picker uses.
        waitUntil("calendar") { activity.shownDialog()?.findViewById<View>(R.id.datePickerCV) != null }
        activity.pickDay(date)
        activity.sheet().clickText(activity.getString(R.string.button_picker_save))
        assertEquals(date.toReadableDate(), activity.text(R.id.incomeCreateDateET))

        // The item sheet wants a name, then a quantity.
        val empty = activity.getString(R.string.error_input_empty)
        activity.click(R.id.incomeCreateAddTransactionItemBTN)
        waitUntil("item sheet") { activity.shownDialog()?.findViewById<View>(R.id.incomeTransactionItemCreatorNameET) != null }
        val sheet = activity.sheet()
        // Submitting an empty sheet flags the name first.
        sheet.findViewById<View>(R.id.incomeTransactionItemCreatorSubmitBTN).performClick()
        assertEquals(empty, sheet.error(R.id.incomeTransactionItemCreatorNameTIL))
        sheet.findViewById<EditText>(R.id.incomeTransactionItemCreatorNameET).setText("Beras 5 kg")
        // The price is filled while the quantity is left empty on purpose.
        sheet.findViewById<EditText>(R.id.incomeTransactionItemCreatorPriceET).setText("65000")
        sheet.findViewById<View>(R.id.incomeTransactionItemCreatorSubmitBTN).performClick()
        assertNull(sheet.error(R.id.incomeTransactionItemCreatorNameTIL))
        // Once a name is given, the name error clears and the empty quantity is flagged, so fields
        // are checked one after another.
        assertEquals(empty, sheet.error(R.id.incomeTransactionItemCreatorQtyTIL))
        sheet.findViewById<EditText>(R.id.incomeTransactionItemCreatorQtyET).setText("2")
        sheet.findViewById<View>(R.id.incomeTransactionItemCreatorSubmitBTN).performClick()
        waitUntil("item sheet closed") { activity.shownDialog() == null }

        // The quantity is typed with a dot as "2.5" but is listed below as "2,5".
        activity.addItem(true, "Gula curah", "2.5", "14000")
        activity.addItem(true, "Salah catat", "1", "5000")
        waitUntil("three rows") { activity.rows(R.id.incomeCreateTransactionItemsRV).size == 3 }
        // 2 × 65.000 = 130.000, plus 2.5 × 14.000 = 35.000, plus 1 × 5.000 = 5.000, gives 170.000.
        assertEquals("Rp 170.000", activity.text(R.id.incomeCreateTotalTV))
        // The remove button is found inside the row showing "Salah catat", so only that item goes.
        activity.row(R.id.incomeCreateTransactionItemsRV, "Salah catat").findViewById<View>(R.id.incomeTransactionItemRemoveBTN).performClick()
        waitUntil("two rows") { activity.rows(R.id.incomeCreateTransactionItemsRV).size == 2 }
        // Each row shows name, quantity, unit price and line total, with thousands marked by dots
        // and decimals by a comma.
        assertEquals(listOf(listOf("Beras 5 kg", "2", "65.000", "130.000"), listOf("Gula curah", "2,5", "14.000", "35.000")),
            activity.rows(R.id.incomeCreateTransactionItemsRV))
        // Without the 5.000 item: 130.000 + 35.000 = 165.000.
        assertEquals("Rp 165.000", activity.text(R.id.incomeCreateTotalTV))

        activity.click(R.id.incomeCreateSubmitBTN)
        // Submitting first asks for confirmation, and the positive button sends the income.
        activity.waitForDialog(activity.getString(R.string.info_income_create_transaction_confirmation)).clickPositive()
        // Back to the overview, which now counts it.
        activity.waitForDialog(activity.getString(R.string.info_income_create_transaction_success)).clickNegative()
        // Waits for the overview's refetch after the success dialog closes.
        activity.settle()
        // Income is 323.000 + 165.000 = 488.000, and expenses are unchanged.
        assertEquals(listOf("Rp 488.000", "Rp 1.310.000"), activity.totals())

        // The new income is looked up on the server under id 4.
        val saved = Backend.server.find("incomes", 4)!!
        // The chosen date is stored in LocalDate.toString form (yyyy-MM-dd) against business 1 and
        // is not deleted.
        assertEquals(listOf("$date", "1", "0"), listOf("date", "business_id", "deleted").map { saved[it].asString })
        // Only the two remaining items were sent, with their typed quantities and prices.
        assertEquals(listOf("Beras 5 kg 2.0 65000", "Gula curah 2.5 14000"), items(saved))
    }

    @Test
    fun recordingAPurchaseAndAnOtherExpenseAskingBeforeATypeSwitchClearsTheItems() {
        val activity = financeTab()
        activity.click(R.id.financeCreateTransactionBTN)
        activity.sheet().clickText(activity.getString(R.string.button_expense))
        idle()
        // A new expense starts as a purchase.
        assertTrue(activity.findViewById<RadioButton>(R.id.expenseCreatePurchaseTypeRB).isChecked)

        activity.addItem(false, "Minyak goreng 2 L", "5", "28000")
        // One item of 5 × 28.000 = 140.000.
        assertEquals(listOf(listOf("Minyak goreng 2 L", "5", "28.000", "140.000")), activity.rows(R.id.expenseCreateTransactionItemsRV))
        // Switching with items asks first; "no" keeps the purchase and its items.
        val warning = activity.getString(R.string.info_expense_create_will_reset_cart_item)
        activity.click(R.id.expenseCreateOtherTypeRB)
        // The type switch asks first, and the negative answer leaves both the type and the items
        // unchanged.
        activity.waitForDialog(warning).clickNegative()
        assertTrue(activity.findViewById<RadioButton>(R.id.expenseCreatePurchaseTypeRB).isChecked)
        assertEquals(1, activity.rows(R.id.expenseCreateTransactionItemsRV).size)

        // A purchase needs whom it was paid to.
        activity.click(R.id.expenseCreateSubmitBTN)
        // This error sits on a field of the form itself, not a sheet, so it is looked up in the
        // activity's decor view.
        assertEquals(activity.getString(R.string.error_input_empty), activity.window.decorView.error(R.id.expenseCreatePaidToTIL))
        activity.type(R.id.expenseCreatePaidToET, "UD Berkah Jaya")
        activity.click(R.id.expenseCreateSubmitBTN)
        // Once the paid-to field is filled, submit goes on to the confirmation.
        activity.waitForDialog(activity.getString(R.string.info_expense_create_transaction_confirmation)).clickPositive()
        // "Close" stays on a cleared form for the next one.
        activity.waitForDialog(activity.getString(R.string.info_expense_create_success)).clickPositive()
        activity.settle()
        // The cleared form shows "-" as its total when it has no items.
        assertEquals("-", activity.text(R.id.expenseCreateTotalTV))
        // The new purchase is looked up on the server under id 3.
        val purchase = Backend.server.find("purchases", 3)!!
        // The purchase is dated today and keeps its paid-to name.
        assertEquals(listOf("$today", "UD Berkah Jaya", "0"), listOf("date", "paid_to", "deleted").map { purchase[it].asString })
        assertEquals(listOf("Minyak goreng 2 L 5.0 28000"), items(purchase))

        activity.addItem(false, "Keliru", "1", "1000")
        activity.click(R.id.expenseCreateOtherTypeRB)
        // Accepting the warning switches the type and drops the unsent "Keliru" item.
        activity.waitForDialog(warning).clickPositive()
        assertTrue(activity.findViewById<RadioButton>(R.id.expenseCreateOtherTypeRB).isChecked)
        assertEquals(activity.getString(R.string.info_expense_create_transaction_item_empty), activity.text(R.id.expenseCreateTransactionItemsInfoTV))

        // An "other" item is a name and a total.
        activity.click(R.id.expenseCreateAddTransactionItemBTN)
        waitUntil("item sheet") { activity.shownDialog()?.findViewById<View>(R.id.expenseTransactionItemCreatorNameET) != null }
        val sheet = activity.sheet()
        // For an "other" item the quantity field is hidden and the price field asks for the total.
        assertFalse(sheet.findViewById<View>(R.id.expenseTransactionItemCreatorQtyTIL).isShown)
        assertEquals(activity.getString(R.string.hint_transaction_item_creator_payment_total),
            sheet.findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorPriceTIL).hint)
        sheet.findViewById<EditText>(R.id.expenseTransactionItemCreatorNameET).setText("Retribusi pasar")
        sheet.findViewById<View>(R.id.expenseTransactionItemCreatorSubmitBTN).performClick()
        // Only the amount is missing here, so it is the field that gets flagged.
        assertEquals(activity.getString(R.string.error_input_empty), sheet.error(R.id.expenseTransactionItemCreatorPriceTIL))
        sheet.findViewById<EditText>(R.id.expenseTransactionItemCreatorPriceET).setText("25000")
        sheet.findViewById<View>(R.id.expenseTransactionItemCreatorSubmitBTN).performClick()
        waitUntil("item sheet closed") { activity.shownDialog() == null }
        // The row shows name, amount and total, with no quantity column; the amount and total
        // match.
        assertEquals(listOf(listOf("Retribusi pasar", "25.000", "25.000")), activity.rows(R.id.expenseCreateTransactionItemsRV))

        activity.type(R.id.expenseCreatePaidToET, "Pengelola Pasar Desa")
        activity.click(R.id.expenseCreateSubmitBTN)
        activity.waitForDialog(activity.getString(R.string.info_expense_create_transaction_confirmation)).clickPositive()
        activity.waitForDialog(activity.getString(R.string.info_expense_create_success)).clickNegative()
        activity.settle()
        // Expenses are 1.310.000 + 140.000 + 25.000 = 1.475.000, while income stays at 323.000
        // because the dropped 1.000 item was never sent.
        assertEquals(listOf("Rp 323.000", "Rp 1.475.000"), activity.totals())
        val other = Backend.server.find("other_expenses", 2)!!
        assertEquals(listOf("$today", "Pengelola Pasar Desa"), listOf("date", "paid_to").map { other[it].asString })
        // The stored quantity is 1.0 even though none was entered.
        assertEquals(listOf("Retribusi pasar 1.0 25000"), items(other))
    }

    @Test
    fun openingAnIncomeAndAnExpenseShowsTheirItemsAndDeletingTakesThemOutOfTheTotals() {
        val activity = financeTab()
        activity.open("Rp 323.000")
        waitUntil("income detail") { activity.text(R.id.incomeDetailTotalTV) == "Rp 323.000" }
        // The detail shows the unit name and the date of yesterday.
        assertEquals(listOf(unit, "${today.minusDays(1)}"), listOf(activity.text(R.id.incomeDetailBusinessET), activity.text(R.id.incomeDetailDateET)))
        // 3 × 65.000 = 195.000 and 4 × 32.000 = 128.000, which add up to the 323.000 total.
        assertEquals(listOf(listOf("Beras 5 kg", "3", "65.000", "195.000"), listOf("Minyak goreng 2 L", "4", "32.000", "128.000")),
            activity.rows(R.id.incomeDetailTransactionItemsRV))
        // The same view is kept so its label and enabled state can be checked after the delete.
        val delete = activity.findViewById<TextView>(R.id.incomeDetailDeleteBTN)
        assertEquals(activity.getString(R.string.button_delete), delete.text.toString())
        activity.click(R.id.incomeDetailDeleteBTN)
        activity.waitForDialog(activity.getString(R.string.info_income_delete_confirmation)).clickPositive()
        waitUntil("deleted") { activity.snackbarText() == activity.getString(R.string.info_income_delete_success) }
        // After the delete succeeds, the button reads "deleted" and is disabled.
        assertEquals(activity.getString(R.string.button_deleted), delete.text.toString())
        assertFalse(delete.isEnabled)
        // The server keeps the row and sets its deleted flag to 1.
        assertEquals(1, Backend.server.find("incomes", 1)!!["deleted"].asInt)

        activity.settle()
        activity.onBackPressed()
        activity.settle()
        // Income drops to Rp 0: the 323.000 is now deleted and the 140.000 was already deleted.
        assertEquals(listOf("Rp 0", "Rp 1.310.000"), activity.totals())
        // The deleted income is still listed, with its amount disabled.
        assertFalse(activity.row(R.id.financeTransactionsRV, "Rp 323.000").findViewById<View>(R.id.incomeItemAmountTV).isEnabled)

        activity.open("Rp 1.160.000")
        waitUntil("purchase detail") { activity.text(R.id.expenseDetailTotalTV) == "Rp 1.160.000" }
        // The purchase opens with the purchase type checked and shows whom it was paid to.
        assertTrue(activity.findViewById<RadioButton>(R.id.expenseDetailPurchaseTypeRB).isChecked)
        assertEquals(listOf(unit, "${today.minusDays(2)}", "CV Sumber Pangan"),
            listOf(R.id.expenseDetailBusinessET, R.id.expenseDetailDateET, R.id.expenseDetailPaidToET).map { activity.text(it) })
        assertEquals(listOf(listOf("Beras 5 kg", "20", "58.000", "1.160.000")), activity.rows(R.id.expenseDetailTransactionItemsRV))
        activity.click(R.id.expenseDetailDeleteBTN)
        activity.waitForDialog(activity.getString(R.string.info_expense_delete_confirmation)).clickPositive()
        waitUntil("deleted") { activity.snackbarText() == activity.getString(R.string.info_expense_delete_success) }
        assertEquals(activity.getString(R.string.button_deleted), activity.text(R.id.expenseDetailDeleteBTN))
        // The purchase is also soft-deleted on the server.
        assertEquals(1, Backend.server.find("purchases", 1)!!["deleted"].asInt)

        activity.settle()
        activity.onBackPressed()
        activity.settle()
        // The only expense still counted is the 150.000 "other" one.
        assertEquals(listOf("Rp 0", "Rp 150.000"), activity.totals())

        // An "other" expense has no one it was paid to; one deleted before opens as deleted.
        activity.open("Rp 150.000")
        // There is no total to wait for, so the wait is for the item rows to load.
        waitUntil("other detail") { activity.rows(R.id.expenseDetailTransactionItemsRV).isNotEmpty() }
        assertTrue(activity.findViewById<RadioButton>(R.id.expenseDetailOtherTypeRB).isChecked)
        assertFalse(activity.findViewById<View>(R.id.expenseDetailPaidToET).isShown)
        // An "other" item shows its amount as both price and total.
        assertEquals(listOf(listOf("Listrik toko", "150.000", "150.000")), activity.rows(R.id.expenseDetailTransactionItemsRV))
        activity.onBackPressed()
        activity.settle()
        activity.open("Rp 140.000")
        waitUntil("deleted income detail") { activity.text(R.id.incomeDetailTotalTV) == "Rp 140.000" }
        // An income deleted before opening shows "deleted" on its button, and the button is
        // disabled.
        assertEquals(activity.getString(R.string.button_deleted), activity.text(R.id.incomeDetailDeleteBTN))
        assertFalse(activity.findViewById<View>(R.id.incomeDetailDeleteBTN).isEnabled)
    }

    @Test
    fun leavingTheAppJustAfterAnIncomeDetailLoadsClosesItsProgressOnReturn() {
        // The user is stored directly and the activity is built by hand, so the controller is kept
        // for the lifecycle calls below.
        Backend.storeSignedInUser(2)
        val controller = Robolectric.buildActivity(BusinessActivity::class.java).setup()
        val activity = controller.get().also { it.settle() }
        activity.row(R.id.financeTransactionsRV, "Rp 323.000").clickText("Rp 323.000")
        waitUntil("income detail") { activity.text(R.id.incomeDetailTotalTV) == "Rp 323.000" }
        // The activity is paused and stopped while the income detail is showing.
        controller.pause().stop()
        // One second of main-looper time passes while the app is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.start().resume()
        // There is no assertion; the check is that settle's wait for the progress dialogs to go
        // ends after the return.
        activity.settle()
    }

    @Test
    fun theCompanyOpensAUnitsFinanceFromItsHomeWithoutCreateOrDelete() {
        // The company row on the server is marked with checkup_done before the company admin signs
        // in.
        Backend.server.find("companies", 1)!!.addProperty("checkup_done", true)
        val home = launchSignedIn(CompanyActivity::class.java, 1)
        waitUntil("unit on the home") { home.window.decorView.viewWithText(unit) != null }
        home.window.decorView.clickText(unit)
        waitUntil("action sheet") { home.shownDialog() != null }
        // The unit's action sheet offers a finance entry that opens the same overview.
        home.sheet().clickText(home.getString(R.string.button_business_finance))
        home.settle()
        // The overview view may not be attached yet, hence the nullable lookup.
        waitUntil("overview") { home.findViewById<TextView?>(R.id.financeIncomeTV)?.text?.isNotEmpty() == true }
        assertEquals(listOf("Rp 323.000", "Rp 1.310.000"), home.totals())
        // The company sees the same four rows as the unit's admin.
        assertEquals(4, home.rows().size)
        // The create button is hidden for the company.
        assertFalse(home.findViewById<View>(R.id.financeCreateTransactionBTN).isShown)
        assertTrue("GET businesses/1/finance" in Backend.server.requests)

        home.open("Rp 1.160.000")
        waitUntil("purchase detail") { home.text(R.id.expenseDetailTotalTV) == "Rp 1.160.000" }
        assertFalse(home.findViewById<View>(R.id.expenseDetailDeleteBTN).isShown)
        // Opening screens sent no POST or DELETE request.
        assertFalse(Backend.server.requests.any { it.startsWith("DELETE") || it.startsWith("POST") })
    }

    @Test
    fun aTransactionGoneOrDeletedElsewhereShowsTheFailure() {
        val activity = financeTab()
        // Deleted on another phone after the overview was loaded: the delete is refused.
        Backend.server.find("purchases", 1)!!.addProperty("deleted", 1)
        activity.open("Rp 1.160.000")
        waitUntil("purchase detail") { activity.text(R.id.expenseDetailTotalTV) == "Rp 1.160.000" }
        activity.click(R.id.expenseDetailDeleteBTN)
        activity.waitForDialog(activity.getString(R.string.info_expense_delete_confirmation)).clickPositive()
        // The server refuses the delete, and the app shows the failure snackbar.
        waitUntil("refused") { activity.snackbarText() == activity.getString(R.string.info_expense_delete_failed) }
        // The button keeps its "delete" label after the refusal.
        assertEquals(activity.getString(R.string.button_delete), activity.text(R.id.expenseDetailDeleteBTN))

        activity.settle()
        activity.onBackPressed()
        activity.settle()
        // Gone from the server: the detail says it failed and its button goes back.
        Backend.server.table("incomes").remove(Backend.server.find("incomes", 1))
        activity.open("Rp 323.000")
        // Opening the missing income shows the detail-failed dialog.
        activity.waitForDialog(activity.getString(R.string.info_income_detail_failed)).clickPositive()
        activity.settle()
        // Confirming that dialog leaves the detail and returns to the overview.
        waitUntil("back on the overview") { activity.findViewById<View?>(R.id.financeDateTV)?.isShown == true }
    }
}
