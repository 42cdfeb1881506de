package co.tallato.utils.network

import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.init_fare_capping.InitFareCapping
import co.tallato.domain.model.init_fare_capping.InitFareCappingData
import co.tallato.sdk.Api.ApiUtility

import java.util.Calendar

/**
 * These are top-level values, so every date is computed once, when they are first initialised, not
 * per request. This window runs from that moment to 10 days later.
 */
val farecapping1 = InitFareCapping(
    id = 1,
    nickName = "Testing 1",
    fromTime = ApiUtility.getSFromCalendar(Calendar.getInstance()),
    toTime = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 10)
        }),
    fare = 500,
    fareUtilised = 300,
    fareAvailable = 200,
    description = "Demo FareCapping created for testing",
    percentage = 40f
)

/**
 * Starts 3 days after initialisation and ends 30 days after that.
 */
val farecapping2 = InitFareCapping(
    id = 2,
    nickName = "Testing 2",
    fromTime = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 3)
        }),
    toTime = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 33)
        }),
    fare = 1000,
    fareUtilised = 0,
    fareAvailable = 1000,
    description = "Demo FareCapping created for testing",
    percentage = 100f
)

val farecapping3 = InitFareCapping(
    id = 3,
    nickName = "Testing NickName",
    fromTime = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 3)
        }),
    toTime = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 33)
        }),
    fare = 1000,
    fareUtilised = 0,
    fareAvailable = 0,
    description = "Demo FareCapping",
    percentage = 0f
)

val fareCappingSuccessResponse = Response<InitFareCappingData>(
    updatedAt = ApiUtility.getSFromCalendar(Calendar.getInstance()),
    data = InitFareCappingData(
        listOf(farecapping1, farecapping2, farecapping3)
    )
)

/**
 * Carries one error alongside an empty list, so the empty list by itself does not mark the
 * failure.
 */
val fareCappingFailureResponse = Response<InitFareCappingData>(
    errors = listOf(BMError(1, "Invalid faremedium id")),
    updatedAt = ApiUtility.getSFromCalendar(Calendar.getInstance()),
    data = InitFareCappingData(emptyList())
)

/**
 * FareCappingInterceptor serves only these two responses.
 */
val responseList = listOf(fareCappingSuccessResponse, fareCappingFailureResponse)
