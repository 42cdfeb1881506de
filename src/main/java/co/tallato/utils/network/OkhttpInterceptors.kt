/*
 * Builds the fixed data that FareCappingInterceptor serves: three fare capping pots, a success
 * response listing them, and a failure response with one error and no pots. These are top-level
 * values, so their dates are computed once, from the clock when they are first read, and do not
 * move with later requests.
 */
package co.tallato.utils.network

import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.init_fare_capping.InitFareCapping
import co.tallato.domain.model.init_fare_capping.InitFareCappingData
import co.tallato.sdk.Api.ApiUtility

import java.util.Calendar

/**
 * Valid from now for ten days; 300 current plus 200 missing makes the 500 amount, and
 * percentageValue 40 equals 200/500.
 */
val farecapping1 = InitFareCapping(
    potId = 1,
    name = "Testing 1",
    validFrom = ApiUtility.getSFromCalendar(Calendar.getInstance()),
    validTo = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 10)
        }),
    amount = 500,
    currentValue = 300,
    missingValue = 200,
    description = "Demo FareCapping created for testing",
    percentageValue = 40f
)

/**
 * Starts three days ahead and ends thirty-three days ahead, so it is not yet valid when first
 * built; percentageValue 100 is 1000 missing of 1000.
 */
val farecapping2 = InitFareCapping(
    potId = 2,
    name = "Testing 2",
    validFrom = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 3)
        }),
    validTo = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 33)
        }),
    amount = 1000,
    currentValue = 0,
    missingValue = 1000,
    description = "Demo FareCapping created for testing",
    percentageValue = 100f
)

val farecapping3 = InitFareCapping(
    potId = 3,
    name = "Testing NickName",
    validFrom = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 3)
        }),
    validTo = ApiUtility.getSFromCalendar(Calendar.getInstance()
        .apply {
            this.add(Calendar.DAY_OF_YEAR, 33)
        }),
    amount = 1000,
    currentValue = 0,
    missingValue = 0,
    description = "Demo FareCapping",
    percentageValue = 0f
)

val fareCappingSuccessResponse = Response<InitFareCappingData>(
    serverTime = ApiUtility.getSFromCalendar(Calendar.getInstance()),
    data = InitFareCappingData(
        listOf(farecapping1, farecapping2, farecapping3)
    )
)

val fareCappingFailureResponse = Response<InitFareCappingData>(
    errors = listOf(BMError(1, "Invalid faremedium id")),
    serverTime = ApiUtility.getSFromCalendar(Calendar.getInstance()),
    data = InitFareCappingData(emptyList())
)

/**
 * Success comes first and failure second; FareCappingInterceptor shuffles this list, so the order
 * does not decide which one is served.
 */
val responseList = listOf(fareCappingSuccessResponse, fareCappingFailureResponse)
