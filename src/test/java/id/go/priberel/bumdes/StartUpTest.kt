/*
 * Checks where SplashActivity leads on start. With no stored user it opens sign-in; with a stored
 * user it refreshes that user from the server and opens the screen of its role. A newer server
 * version brings an update prompt, an unreachable server a retry dialog, and a rejected session a
 * fresh sign-in. awaitStarted waits for the splash to start another activity and returns that
 * activity's class name.
 */
package id.go.priberel.bumdes

import android.app.Activity
import android.content.Intent
import id.go.priberel.bumdes.ui.auth.AuthActivity
import id.go.priberel.bumdes.ui.business.BusinessActivity
import id.go.priberel.bumdes.ui.company.CompanyActivity
import id.go.priberel.bumdes.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    @Before
    fun setUp() = Backend.reset()

    private fun start(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun awaitStarted(activity: Activity): String {
        // Peeking waits without consuming, and the next call takes the intent.
        waitUntil("next activity") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun noStoredUserOpensSignIn() {
        assertEquals(AuthActivity::class.java.name, awaitStarted(start()))
    }

    @Test
    fun liveSessionRefreshesTheUserAndOpensTheScreenOfItsRole() {
        Backend.storeSignedInUser(1)
        // The company is renamed on the server after the user was stored, so the stored name can
        // change only through a refresh.
        Backend.server.find("companies", 1)!!.addProperty("name", "BUMDes Maju Makmur")
        assertEquals(CompanyActivity::class.java.name, awaitStarted(start()))
        assertEquals("BUMDes Maju Makmur", Backend.db().userDao().getById(0)!!.companyProfile.name)

        Backend.reset()
        // The reset between the two starts makes the second account, of the business role, the
        // only stored user.
        Backend.storeSignedInUser(2)
        assertEquals(BusinessActivity::class.java.name, awaitStarted(start()))
    }

    @Test
    fun newerServerVersionAsksForTheUpdate() {
        // A server version code one above the built version code triggers the update dialog.
        Backend.server.db.addProperty("version_code", BuildConfig.APP_VERSION_CODE.toInt() + 1)
        val splash = start()
        waitUntil("update dialog") { splash.shownDialog() != null }
        assertEquals(splash.getString(R.string.info_app_need_update), splash.shownDialog()!!.message())
        splash.shownDialog()!!.clickPositive()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The positive button opens the store listing for the app's package.
        assertEquals("market://details?id=id.go.priberel.bumdes", intent.dataString)
    }

    @Test
    fun unreachableServerOffersRetry() {
        Backend.server.stop()
        try {
            val splash = start()
            waitUntil("no-internet dialog") { splash.shownDialog() != null }
            assertEquals(splash.getString(R.string.info_internet_not_available), splash.shownDialog()!!.message())
            // The server is restarted before the retry so that the retry reaches it. With no
            // stored user, the retry leads to sign-in.
            Backend.server.start()
            splash.shownDialog()!!.clickPositive()
            assertEquals(AuthActivity::class.java.name, awaitStarted(splash))
        } finally {
            // Stops and starts the server in any case, so later tests find it running even if the
            // body failed while it was stopped.
            Backend.server.stop()
            Backend.server.start()
        }
    }

    @Test
    fun rejectedSessionClearsTheLocalDataAndSignsInAgain() {
        Backend.storeSignedInUser(1)
        // The server is reset after the user is stored, so the stored session is no longer known
        // to it and is rejected.
        Backend.server.reset()
        val splash = start()
        waitUntil("expired dialog") { splash.shownDialog() != null }
        assertEquals(splash.getString(R.string.info_sign_in_session_expired), splash.shownDialog()!!.message())
        splash.shownDialog()!!.clickPositive()
        assertEquals(AuthActivity::class.java.name, awaitStarted(splash))
        // Accepting the expired dialog clears the stored user.
        assertNull(Backend.db().userDao().getById(0))
    }
}
