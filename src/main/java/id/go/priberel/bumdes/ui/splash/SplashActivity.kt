/*
 * Shows the splash screen, asks SplashViewModel for an initial check and routes the user by each
 * SplashViewState it emits. A state either opens a dialog or, after a 700 ms delay, starts the
 * auth, company or business activity and finishes this one. The retry buttons call initialCheck()
 * again, which asks viewModel.initialCheck() once more and observes the result. For an expired
 * session, the dialog's button clears the local database through the view model and then opens
 * AuthActivity whatever the outcome.
 */
package id.go.priberel.bumdes.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.repository.AppRepository
import id.go.priberel.bumdes.repository.UserRepository
import id.go.priberel.bumdes.ui.auth.AuthActivity
import id.go.priberel.bumdes.ui.business.BusinessActivity
import id.go.priberel.bumdes.ui.company.CompanyActivity
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.splash.SplashViewState.*

class SplashActivity : AppCompatActivity() {
   
   // Holds the most recently built info dialog; each show method that uses it replaces it.
   private lateinit var infoDialog: InfoDialog
   
   // Created lazily on first access and kept across configuration changes; the factory receives
   // both repositories, built from this activity.
   internal val viewModel: SplashViewModel by viewModels {
      SplashVMFactory(AppRepository(this), UserRepository(this))
   }
   
   // States arrive typed as Enum<SplashViewState>, so the when is not exhaustive; any state not
   // listed here is ignored, and the splash screen stays up.
   private fun setUi(state: Enum<SplashViewState>) {
      when (state) {
         
         SERVER_CONNECTION_FAILED -> showDialogFailedConnectToServer()
         
         INTERNET_NOT_AVAILABLE -> showDialogInternetNotAvailable()
         
         APP_NEED_UPDATE -> showDialogUpdateApp()
         
         USER_DATA_NOT_EXIST -> toAuthActivity()
         
         USER_SESSION_EXPIRED -> showDialogUserSessionExpired()
         
         USER_ROLE_COMPANY -> toCompanyActivity()
         
         USER_ROLE_BUSINESS -> toBusinessActivity()
         
         else -> {
         }
      }
   }
   
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_splash)
      
      initView()
      initialCheck()
   }
   
   private fun initView() {
      val view = findViewById<TextView>(R.id.splashAppVersionTV)
      view.text = "1.0"
   }
   
   private fun initialCheck() {
      // Each call adds an observer tied to this activity's lifecycle, so updates arrive only while
      // it is at least started.
      viewModel.initialCheck().observe(this, Observer {
         Log.d("initialCheckResult", it.name)
         setUi(it)
      })
   }
   
   private fun showDialogUpdateApp() {
      
      val msg: String = getString(R.string.info_app_need_update)
      val btnText = getString(R.string.button_update_app)
      val onClick: () -> Unit = { toPlayStore() }
      
      infoDialog = InfoDialog(msg, btnText, onClick)
      // Not cancelable, so back presses and outside taps do not close it; only the update button
      // acts.
      infoDialog.isCancelable = false
      infoDialog.show(supportFragmentManager, infoDialog.tag)
   }
   
   private fun showDialogFailedConnectToServer() {
      
      val msg = getString(R.string.info_connect_to_server_failed)
      val btnText = getString(R.string.button_retry)
      // Retry reruns the whole initial check.
      val onClick: () -> Unit = { initialCheck() }
      
      infoDialog = InfoDialog(msg, btnText, onClick)
      infoDialog.isCancelable = false
      infoDialog.show(supportFragmentManager, infoDialog.tag)
   }
   
   private fun showDialogInternetNotAvailable() {
      val dialog = InternetErrorDialog { initialCheck() }
      dialog.isCancelable = false
      dialog.show(supportFragmentManager, dialog.tag)
   }
   
   private fun showDialogUserSessionExpired() {
      
      val msg = getString(R.string.info_sign_in_session_expired)
      val btnText = getString(R.string.button_re_sign_in)
      val onClick: () -> Unit = {
         viewModel.clearDb().observe(this, Observer {
            when {
               it -> {
                  startActivity(Intent(this, AuthActivity::class.java))
                  overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
                  finish()
               }
               else -> {
                  startActivity(Intent(this, AuthActivity::class.java))
                  overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
                  finish()
       
                  Log.d("clearDb", "clearDbFailed")
               }
            }
         })
      }
   
      infoDialog = InfoDialog(msg, btnText, onClick)
      infoDialog.show(supportFragmentManager, infoDialog.tag)
   }
   
   
   private fun toAuthActivity() {
      // The 700 ms delay keeps the splash visible briefly before moving on, and finish() takes the
      // splash off the back stack.
      Handler().postDelayed({
   
         startActivity(Intent(this, AuthActivity::class.java))
         overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
         finish()
   
      }, 700)
   }
   
   
   private fun toBusinessActivity() {
      Handler().postDelayed({
   
         startActivity(Intent(this, BusinessActivity::class.java))
         overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
         finish()
         
      }, 700)
   }
   
   private fun toCompanyActivity() {
      Handler().postDelayed({
   
         startActivity(Intent(this, CompanyActivity::class.java))
         overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
         finish()

      }, 700)
   }
   
   private fun toPlayStore() {
      // The market: URI is handled by an installed app store and points at this app's package id.
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=id.go.priberel.bumdes"))
      startActivity(intent)
   }
}
