/*
 * Creates an OrganizationViewModel over the passed OrganizationRepository whatever class is asked
 * for, so it suits only OrganizationViewModel requests.
 */
package id.go.priberel.bumdes.ui.company.organization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.OrganizationRepository

@Suppress("UNCHECKED_CAST")
class OrganizationVMFactory(private val orgRepository: OrganizationRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return OrganizationViewModel(orgRepository) as T
   }
}
