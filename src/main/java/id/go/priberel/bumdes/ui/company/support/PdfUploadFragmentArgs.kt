/*
 * Converts the single required string argument of PdfUploadFragment between a Bundle and a typed
 * object. toBundle stores it under the key "gson", the key that PdfUploadFragment.onCreate reads.
 * fromBundle throws IllegalArgumentException if that key is missing or holds null, so the argument
 * is never null.
 */
package id.go.priberel.bumdes.ui.company.support

import android.os.Bundle

import androidx.navigation.NavArgs

data class PdfUploadFragmentArgs(
  val gson: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("gson", this.gson)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PdfUploadFragmentArgs {
      bundle.classLoader = PdfUploadFragmentArgs::class.java.classLoader
      val __gson : String?
      if (bundle.containsKey("gson")) {
        __gson = bundle.getString("gson")
        if (__gson == null) {
          throw IllegalArgumentException("Argument \"gson\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"gson\" is missing and does not have an android:defaultValue")
      }
      return PdfUploadFragmentArgs(__gson)
    }
  }
}
