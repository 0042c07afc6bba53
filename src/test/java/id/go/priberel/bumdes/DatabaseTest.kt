/*
 * Tests the DAOs from Backend.db() against the app's database under Robolectric, running each DAO
 * call directly on the test thread. Each test gets one DAO, writes rows through it and reads them
 * back with the same DAO. The cases covered are a signed-in user's row and its setters, bulk
 * replacement of business rows seen through an observable query, and how ids are picked for
 * locally created proposal help items.
 */
package id.go.priberel.bumdes

import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.database.scheme.ProposalHelpItem
import id.go.priberel.bumdes.model.BusinessCategory
import id.go.priberel.bumdes.model.BusinessProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDateTime

/** The hand-written DAOs against AppDB_Impl's schema. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @Before
    fun setUp() = Backend.reset()

    @Test
    fun userRowKeepsItsProfilesAndItsSetters() {
        val dao = Backend.db().userDao()
        // The stored row is then read under id 0, not 1, so the argument passed here is not the
        // row id.
        val user = Backend.storeSignedInUser(1)
        // A freshly stored user has no business profile; it is filled only by
        // setUserBusinessProfile below.
        assertNull(dao.getById(0)!!.businessProfile)
        assertEquals(user.accessToken, dao.getAccessTokenById(0))
        dao.setBadgeById(0, "Maju", "87")
        dao.setUserCheckupCompleteById(0)
        dao.setUserBusinessProfile(0, BusinessProfile(3, "Wisata", 2, "Jasa", "Kolam", "2024-01-01 10:00:00"))
        val stored = dao.getById(0)!!
        // Label and score are both stored as strings and compared as a pair.
        assertEquals("Maju" to "87", stored.companyProfile.badgeLabel to stored.companyProfile.badgeScore)
        assertEquals(true, dao.getUserCheckupStatusById(0))
        assertEquals("Wisata", stored.businessProfile!!.businessName)
        dao.deleteAll()
        // After deleteAll, the single-column lookups return null rather than failing.
        assertNull(dao.getAccessTokenById(0))
        assertNull(dao.getUserRoleById(0))
    }

    @Test
    fun updateAllAddsAndReplacesRows() {
        val dao = Backend.db().businessDao()
        val at = LocalDateTime.of(2024, 5, 1, 9, 30)
        dao.insert(Business(1, "Toko", BusinessCategory(11, "Kelontong"), "lama", at))
        // Row 1 is replaced in full (name, category and description) and row 2 is added, so
        // updateAll must upsert rather than only insert.
        dao.updateAll(listOf(Business(1, "Toko Baru", BusinessCategory(12, "Grosir"), "baru", at), Business(2, "Wisata", BusinessCategory(21, "Jasa"), "", at)))
        var rows: List<Business>? = null
        // getAll is observed with observeForever and delivers its rows asynchronously, hence the
        // wait; rows!![0] relies on the list coming back with id 1 first.
        dao.getAll().observeForever { rows = it }
        waitUntil("rows") { rows?.size == 2 }
        assertEquals(Business(1, "Toko Baru", BusinessCategory(12, "Grosir"), "baru", at), rows!![0])
    }

    @Test
    fun localProposalItemsCountDownFromMinusOne() {
        val dao = Backend.db().proposalHelpDao()
        dao.updateAll(listOf(ProposalHelpItem(1, "Modal"), ProposalHelpItem(2, "Pelatihan")))
        // With only ids 1 and 2 stored, getSmallestId reports 0, not 1.
        assertEquals(0, dao.getSmallestId())
        // A local item takes smallest minus one (0 - 1 = -1), so local ids count down and stay
        // clear of the positive ids already stored.
        dao.saveProposalHelpItem(ProposalHelpItem(dao.getSmallestId() - 1, "Alat"))
        assertEquals(-1, dao.getSmallestId())
    }
}
