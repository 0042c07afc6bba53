/*
 * Carries the one required Int argument "fundStatementType" for the create-fund-statement screen.
 * toBundle writes it under that key and fromBundle reads it back, rejecting a Bundle that lacks
 * the key.
 */
package id.go.priberel.bumdes.ui.company.fund

import android.os.Bundle

import androidx.navigation.NavArgs

data class CreateFundStatementFragmentArgs(
    val fundStatementType: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("fundStatementType", this.fundStatementType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateFundStatementFragmentArgs {
            bundle.classLoader = CreateFundStatementFragmentArgs::class.java.classLoader
            // Checked first because getInt returns 0 for a missing key, and 0 is itself a real
            // statement type.
            if (bundle.containsKey("fundStatementType")) {
                val fundStatementType: Int = bundle.getInt("fundStatementType")
                return CreateFundStatementFragmentArgs(
                    fundStatementType
                )
            } else {
                throw IllegalArgumentException("Required argument \"fundStatementType\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
