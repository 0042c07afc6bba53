package id.go.priberel.bumdes

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.User
import id.go.priberel.bumdes.ui.auth.AuthActivity
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.AuthRoutes
import stub.StubServer
import java.net.URI
import java.time.Duration

/** The stub backend on the port of BuildConfig.API_BASE_URL (the README's test command sets it). */
object Backend {
    val server: StubServer by lazy {
        val url = URI(BuildConfig.API_BASE_URL)
        check(url.host == "127.0.0.1") { "build with -Dapi.base.url=http://127.0.0.1:PORT/v1/ (README)" }
        StubServer(url.port).start()
    }

    /** Seed data on the server, and a new empty local database. */
    fun reset() {
        server.reset()
        val field = AppDB::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as AppDB?)?.close()
        field.set(null, null)
    }

    /** Signs the seeded account in on the server and stores it as the local user, as sign-in does. */
    fun storeSignedInUser(accountId: Int): User {
        val account = server.find("accounts", accountId)!!
        val data = Gson().fromJson(AuthRoutes.userData(server, account), ResponseData.SessionCheck.Data::class.java)
        val user = User(0, server.newToken(accountId), data.role, data.isHealthCheckupChecked, data.companyProfile, data.businessProfile)
        db().userDao().insert(user)
        return user
    }

    fun db(): AppDB = AppDB.getInstance(ApplicationProvider.getApplicationContext())!!

    /** Runs the block with the server stopped (no connection), then starts it again. */
    fun offline(block: () -> Unit) {
        server.stop()
        try { block() } finally { server.start() }
    }
}

/** Runs the main looper (and its clock) until the condition holds. */
fun waitUntil(what: String = "condition", timeoutMs: Long = 30000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(10)
    }
}

fun FragmentManager.allFragments(): List<androidx.fragment.app.Fragment> =
    fragments.flatMap { listOf(it) + it.childFragmentManager.allFragments() }

/** The dialog of the last DialogFragment shown in the activity, if it is showing (progress aside). */
fun FragmentActivity.shownDialog(): Dialog? =
    supportFragmentManager.allFragments().filterIsInstance<DialogFragment>()
        .lastOrNull { it !is ProgressDialog && it.dialog?.isShowing == true }?.dialog

/** Waits for the shown dialog or sheet to show this text and clicks it. */
fun FragmentActivity.choose(text: String) {
    waitUntil("\"$text\" in a dialog") { shownDialog()?.window?.decorView?.viewWithText(text) != null }
    shownDialog()!!.window!!.decorView.clickText(text)
}

fun Dialog.message(): String = findViewById<TextView>(android.R.id.message).text.toString()

/** Clicks the dialog's positive button; its handler runs on the main looper. */
fun Dialog.clickPositive() {
    (this as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun Activity.snackbarText(): String? =
    window.decorView.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

fun View.textOf(id: Int): String = findViewById<TextView>(id).text.toString()

/** The texts (and hints) of the shown TextViews below this view, in layout order. */
fun View.shownTexts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text, hint).filter { !it.isNullOrEmpty() }.map { it.toString() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}

/** The shown TextView with this text below this view. */
fun View.viewWithText(text: String): TextView? = when {
    !isShown -> null
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).viewWithText(text) }
    else -> null
}

/** Clicks the shown view with this text (or the row holding it) and runs the main looper. */
fun View.clickText(text: String) {
    var view: View = viewWithText(text) ?: throw AssertionError("no shown text \"$text\" in ${shownTexts()}")
    while (!view.isClickable && view.parent is View) view = view.parent as View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** A new sign-in screen with the phone and PIN entered and submitted. */
fun signInScreen(phone: String, pin: String): AuthActivity {
    val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
    activity.findViewById<EditText>(R.id.signInInputPhoneET).setText(phone)
    activity.findViewById<EditText>(R.id.signInInputPinET).setText(pin)
    activity.findViewById<View>(R.id.signInSubmitBTN).performClick()
    return activity
}

/** Signs in on a new sign-in screen: the activity it opens, or the message it shows. */
fun signInResult(phone: String, pin: String): String {
    val auth = signInScreen(phone, pin)
    waitUntil("sign-in result") { shadowOf(auth).peekNextStartedActivity() != null || auth.snackbarText() != null }
    return shadowOf(auth).nextStartedActivity?.component?.className ?: auth.snackbarText()!!
}

/** The number of rows of a local table. */
fun localRowCount(table: String): Int =
    Backend.db().openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

/** Starts an activity of the app with the seeded account signed in (see Backend.storeSignedInUser). */
fun <A : Activity> launchSignedIn(activity: Class<A>, accountId: Int): A {
    Backend.storeSignedInUser(accountId)
    return Robolectric.buildActivity(activity).setup().get()
}
