/*
 * Creates HomeViewModel objects for ViewModelProvider from four repositories handed in at
 * construction.
 */
package id.go.priberel.bumdes.ui.company.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import id.go.priberel.bumdes.repository.BusinessRepository
import id.go.priberel.bumdes.repository.FundStatementRepository
import id.go.priberel.bumdes.repository.OrganizationRepository
import id.go.priberel.bumdes.repository.UserRepository

internal class HomeVMFactory(
    private val userRepository: UserRepository,
    private val businessRepository: BusinessRepository,
    private val memberOrganizationRepository: OrganizationRepository,
    private val fundStatementRepository: FundStatementRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns a new HomeViewModel built from the four stored repositories,
     * cast to T; every ViewModel it creates shares the same repository objects.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return HomeViewModel(
            userRepository,
            businessRepository,
            memberOrganizationRepository,
            fundStatementRepository
        ) as T
    }
}
