/*
 * Hosts the business section, where a toolbar action bar and a bottom navigation bar are both
 * driven by one NavController from the businessNavHostFragment container. onCreate sets the layout
 * and the support action bar before initNavController, because the controller setup reads views
 * from that layout and binds that action bar. Back presses take the same navigateUp path as the
 * toolbar's up arrow. The graph's back stack is popped first, and the default back handling runs
 * only when nothing is left to pop.
 */
package id.go.priberel.bumdes.ui.business

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.UserRepository

class BusinessActivity : AppCompatActivity() {

    private lateinit var navController: NavController
    private lateinit var userRepository: UserRepository

    /**
     * navigateUp returns false when the graph cannot go further up, as on the start destination,
     * and only then does the default back handling run.
     */
    override fun onBackPressed() {
        if(!onSupportNavigateUp()) super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business)

        val toolbar = findViewById<MaterialToolbar>(R.id.businessToolbarLayout)
        setSupportActionBar(toolbar)

        userRepository = UserRepository(this)

        initNavController()
    }

    private fun initNavController() {
        // Looked up here rather than at construction because the nav host view exists only after
        // setContentView.
        navController = findNavController(R.id.businessNavHostFragment)
        // The bottom navigation is only shown on its own top-level destinations
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when(destination.id) {
                R.id.financeFragment -> findViewById<BottomNavigationView>(R.id.businessBottomNavLayout).visible()
                R.id.profileBusinessFragment -> findViewById<BottomNavigationView>(R.id.businessBottomNavLayout).visible()
                R.id.scheduleFragment -> findViewById<BottomNavigationView>(R.id.businessBottomNavLayout).visible()
                R.id.supportBusinessFragment -> findViewById<BottomNavigationView>(R.id.businessBottomNavLayout).visible()
                R.id.businessPlanFragment -> findViewById<BottomNavigationView>(R.id.businessBottomNavLayout).visible()
                else -> findViewById<BottomNavigationView>(R.id.businessBottomNavLayout).gone()
            }
        }
        // Keeps the action bar title and up arrow in step with the current destination.
        setupActionBarWithNavController(navController)
        // Selecting a bottom item navigates to the destination whose id matches that menu item's
        // id.
        findViewById<BottomNavigationView>(R.id.businessBottomNavLayout).setupWithNavController(navController)
    }

}
