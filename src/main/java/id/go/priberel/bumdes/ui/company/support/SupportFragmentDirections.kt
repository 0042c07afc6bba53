/*
 * Builds the navigation action to the upload screen, packing the JSON string into a fresh Bundle
 * under "gson", the same key SupportFragment's next action uses.
 */
package id.go.priberel.bumdes.ui.company.support

import android.os.Bundle
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R

class SupportFragmentDirections private constructor() {
  private data class ActionSupportFragmentToFileUploadFragment(
    val gson: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_supportFragment_to_fileUploadFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("gson", this.gson)
      return result
    }
  }

  companion object {
    fun actionSupportFragmentToFileUploadFragment(gson: String): NavDirections =
        ActionSupportFragmentToFileUploadFragment(gson)
  }
}
