/*
 * Carries the four navigation arguments for the expense detail screen and turns them into and back
 * out of an Android Bundle under fixed string keys. toBundle writes each value under a key spelled
 * like its property, and fromBundle reads those same keys, so the key strings in both methods must
 * stay identical. fromBundle has no defaults: a missing key, or a null businessUnitName, throws
 * IllegalArgumentException instead of building an object.
 */
package id.go.priberel.bumdes.ui.business.finance.expense

import android.os.Bundle
import androidx.navigation.NavArgs

data class ExpenseDetailFragmentArgs(
    val transactionId: Int,
    val isDeleted: Int,
    val transactionType: Int,
    val businessUnitName: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Each key matches the one fromBundle checks, so a bundle built here always passes
        // fromBundle.
        result.putInt("transactionId", this.transactionId)
        result.putInt("isDeleted", this.isDeleted)
        result.putInt("transactionType", this.transactionType)
        result.putString("businessUnitName", this.businessUnitName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExpenseDetailFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read.
            bundle.classLoader = ExpenseDetailFragmentArgs::class.java.classLoader
            val transactionId: Int
            // Keys are checked in nested order: transactionId, isDeleted, transactionType, then
            // businessUnitName. If several keys are missing, the error names the first one in that
            // order.
            if (bundle.containsKey("transactionId")) {
                transactionId = bundle.getInt("transactionId")
                if (bundle.containsKey("isDeleted")) {
                    val isDeleted = bundle.getInt("isDeleted")
                    if (bundle.containsKey("transactionType")) {
                        val transactionType = bundle.getInt("transactionType")
                        if (bundle.containsKey("businessUnitName")) {
                            // The key can be present and still hold null, so a null value is
                            // rejected here even though containsKey passed.
                            val businessUnitName = bundle.getString("businessUnitName")
                                ?: throw IllegalArgumentException("Argument \"businessUnitName\" is marked as non-null but was passed a null value.")
                            return ExpenseDetailFragmentArgs(transactionId, isDeleted, transactionType, businessUnitName)
                        } else {
                            throw IllegalArgumentException("Required argument \"businessUnitName\" is missing and does not have an android:defaultValue")
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"transactionType\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"isDeleted\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
