/*
 * Hosts the sign-in navigation graph and sends both the toolbar up action and the back button
 * through its NavController.
 */
package id.go.priberel.bumdes.ui.auth

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.NavController

import id.go.priberel.bumdes.R

class AuthActivity : AppCompatActivity() {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        initNavController()
    }

    private fun initNavController() {
        navController = findNavController(R.id.authNavHostFragment)
    }

    override fun onBackPressed() {
        // Falls back to the default back handling, which usually finishes the activity, only when
        // the controller has no destination to pop.
        if (!onSupportNavigateUp()) super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }
}
