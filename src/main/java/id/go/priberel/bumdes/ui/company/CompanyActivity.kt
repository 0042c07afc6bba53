/*
 * Hosts the company screens: it sets the toolbar as the action bar, creates a UserRepository and
 * connects the navigation controller to both the action bar and the bottom navigation bar. A
 * destination listener sets the subtitle and the bottom bar's visibility for each screen. On the
 * home screen it also sets the title and badge subtitle from the stored company profile. Back
 * presses go through the navigation controller first.
 */
package id.go.priberel.bumdes.ui.company

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.UserRepository

import kotlinx.android.synthetic.main.activity_company.*

class CompanyActivity : AppCompatActivity() {

    private lateinit var navController: NavController
    private lateinit var userRepository: UserRepository

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    // navigateUp returns false at the start destination, and only then does the default back
    // behaviour run.
    override fun onBackPressed() {
        if (!onSupportNavigateUp()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company)
        setSupportActionBar(companyToolbarLayout)

        // This must be created before initNavController, because the destination listener reads
        // it.
        userRepository = UserRepository(this)

        initNavController()
    }

    private fun initNavController() {
        navController = findNavController(R.id.companyNavHostFragment)

        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.homeCompanyFragment -> {
                    val companyProfile = userRepository.userData()!!.companyProfile

                    // The title and subtitle change only when both badge fields are non-empty;
                    // otherwise the existing toolbar text stays as it is.
                    if (companyProfile.badgeScore.isNotEmpty() && companyProfile.badgeLabel.isNotEmpty()) {
                        supportActionBar?.title = companyProfile.name
                        supportActionBar?.subtitle = "BUMDES " + companyProfile.badgeLabel
                    }

                    companyBottomNavLayout.visible()
                }

                // These screens clear the subtitle but keep the bottom bar, while every other
                // destination also hides the bottom bar.
                R.id.submitedProposal, R.id.communication, R.id.profileCompanyFragment -> {
                    supportActionBar?.subtitle = null
                    companyBottomNavLayout.visible()
                }

                else -> {
                    supportActionBar?.subtitle = null

                    companyBottomNavLayout.gone()
                }
            }
        }

        setupActionBarWithNavController(navController)
        companyBottomNavLayout.setupWithNavController(navController)
    }
}
