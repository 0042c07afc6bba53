/*
 * Carries the income detail screen's two navigation arguments, transactionId and isDeleted, to and
 * from a Bundle under those exact key names. toBundle writes both values. fromBundle reads both
 * back and throws IllegalArgumentException when either key is absent, because neither has a
 * default.
 */
package id.go.priberel.bumdes.ui.business.finance.income

import android.os.Bundle
import androidx.navigation.NavArgs

data class IncomeDetailFragmentArgs(
    val transactionId: Int,
    val isDeleted: Int
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // These key strings must match the ones fromBundle checks, or reading the bundle back
        // throws.
        result.putInt("transactionId", this.transactionId)
        result.putInt("isDeleted", this.isDeleted)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IncomeDetailFragmentArgs {
            bundle.classLoader = IncomeDetailFragmentArgs::class.java.classLoader
            val __transactionId: Int
            if (bundle.containsKey("transactionId")) {
                __transactionId = bundle.getInt("transactionId")
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }
            val __isDeleted: Int
            if (bundle.containsKey("isDeleted")) {
                __isDeleted = bundle.getInt("isDeleted")
            } else {
                throw IllegalArgumentException("Required argument \"isDeleted\" is missing and does not have an android:defaultValue")
            }
            return IncomeDetailFragmentArgs(
                __transactionId,
                __isDeleted
            )
        }
    }
}
