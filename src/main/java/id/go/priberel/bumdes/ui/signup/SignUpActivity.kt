/*
 * Hosts the sign-up navigation graph and links its NavController to the toolbar, so the Up arrow
 * and the back key both step back through the graph before leaving the activity.
 */
package id.go.priberel.bumdes.ui.signup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.appbar.MaterialToolbar
import id.go.priberel.bumdes.R

class SignUpActivity: AppCompatActivity(){

    private lateinit var navController: NavController

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        initNavController()
    }

    private fun initNavController() {
        // The nav host is found in the inflated layout, so this must run after setContentView.
        navController = this.findNavController(R.id.signUpNavHostFragment)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.signUpToolbarLayout))
        setupActionBarWithNavController(navController)
    }

    /**
     * Back first tries navigateUp; only when it returns false, with no destination to go up to,
     * does the default handling run and close the activity.
     */
    override fun onBackPressed() {
        if(!onSupportNavigateUp()){
            super.onBackPressed()
        }
    }

}
