package co.tallato.utils.network

import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.manage.Institution
import co.tallato.domain.model.manage.InstitutionListData
import co.tallato.domain.model.manage.UPassEligibilityResponseData
import co.tallato.sdk.Api.ApiUtility

import java.util.Calendar

/**
 * Top-level values are built once, on first access to this file, so every use shares that one
 * timestamp.
 */
val INSTITUTION_LIST_SUCCESS_ONE = Response(
    emptyList(),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    InstitutionListData(listOf(Institution("1234", "Institution 1")))
)

val INSTITUTION_LIST_SUCCESS_TWO = Response(
    emptyList(),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    InstitutionListData(listOf(Institution("1234", "Institution 1"), Institution("1233", "Institution 2")))
)

/**
 * Failures carry an error alongside empty or blank data; the error list, not the payload, tells
 * them apart.
 */
val INSTITUTION_LIST_FAILURE = Response(
    listOf(BMError(12344, "No associated institution found under this account")),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    InstitutionListData(emptyList())
)

val VALIDATION_SUCCESS = Response(
    emptyList(),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    UPassEligibilityResponseData("You have beed Successfully validated.")
)

val VALIDATION_FAILURE = Response(
    listOf(BMError(12342, "The transit benifits have already applied to another card")),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    UPassEligibilityResponseData("")
)
