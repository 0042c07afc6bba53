/*
 * Maps server responses into the row types stored locally, and maps a Business row back into the
 * server's BusinessProfile shape. Business timestamps go through one shared pattern in both
 * directions. A created_at string in that pattern therefore comes back unchanged.
 */
package id.go.priberel.bumdes.helpers

import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.model.BusinessCategory
import id.go.priberel.bumdes.model.BusinessProfile
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * LocalDateTime.parse throws if created_at does not match this pattern exactly, and that aborts
 * the whole list mapping.
 */
private val serverDateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun transformBusinessForDb(businesses: List<BusinessProfile>): List<Business> = businesses.map {
    // The category's id and name are folded into one embedded BusinessCategory. The reverse
    // mapping splits them again.
    Business(
        id = it.id,
        name = it.businessName,
        category = BusinessCategory(it.businessCategoryId, it.businessCategoryName),
        description = it.description,
        timestamp = LocalDateTime.parse(it.createdAt, serverDateTime)
    )
}

fun Business.transformToBusinessProfile(): BusinessProfile =
    BusinessProfile(id, name, category.id, category.name, description, timestamp.format(serverDateTime))

fun transformFundStatementForDb(fundStatements: List<ResponseData.FundStatementData>): List<FundStatement> = fundStatements.map {
    // isDeleted is true only when the server sends 1. Any other integer counts as kept, which
    // matters to Calculate.currentFundStatement.
    FundStatement(
        id = it.id,
        type = it.fundStatementType,
        desc = it.description,
        amount = it.amount,
        dateTime = it.fundStatementDate,
        isDeleted = it.isDeleted == 1
    )
}

/** The server sends no creation time the model reads, so the rows are stamped when stored. */
fun List<MemberOrganization>.transformMemberOrganizationForDb(): List<MemberOrganization> = map { it.copy(createdAt = timestamp()) }

/**
 * The extension has the same JVM signature as this function, so this one carries its own JVM name.
 */
@JvmName("memberOrganizationForDb")
fun transformMemberOrganizationForDb(members: List<MemberOrganization>): List<MemberOrganization> = members.transformMemberOrganizationForDb()
