/*
 * Carries the required businessPlanId navigation argument, writing it to and reading it from a
 * Bundle under the key "businessPlanId".
 */
package id.go.priberel.bumdes.ui.business.business_plan

import android.os.Bundle

import androidx.navigation.NavArgs

data class DetailBusinessPlanFragmentArgs(
    val businessPlanId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("businessPlanId", this.businessPlanId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailBusinessPlanFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any values are read.
            bundle.classLoader = DetailBusinessPlanFragmentArgs::class.java.classLoader
            val __businessPlanId : Int
            // No default exists, so an absent key throws IllegalArgumentException instead of
            // returning a placeholder id.
            if (bundle.containsKey("businessPlanId")) {
                __businessPlanId = bundle.getInt("businessPlanId")
            } else {
                throw IllegalArgumentException("Required argument \"businessPlanId\" is missing and does not have an android:defaultValue")
            }
            return DetailBusinessPlanFragmentArgs(__businessPlanId)
        }
    }
}
