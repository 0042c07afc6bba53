/*
 * Loads the ThreeTen time-zone data once, as the application process starts.
 */
package id.go.priberel.bumdes

import android.app.Application
import com.jakewharton.threetenabp.AndroidThreeTen

class BumdesApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)
    }
}
