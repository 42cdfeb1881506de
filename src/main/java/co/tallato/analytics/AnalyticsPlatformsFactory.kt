/*
 * Maps build identifiers to analytics platforms in input order, passing each entry's service
 * string through a when and keeping the non-null results.
 */
package co.tallato.analytics

import co.tallato.sdk.model.config.BuildIdentifier

import kotlin.jvm.JvmStatic

object AnalyticsPlatformsFactory {
    @JvmStatic
    fun getAnalyticsPlatforms(buildIdentifiers: List<BuildIdentifier>): List<AnalyticsPlatform> {
        val analyticsPlatforms = ArrayList<AnalyticsPlatform>()
        for (buildIdentifier in buildIdentifiers) {
            val analyticsPlatform = createAnalyticsPlatformFromBuildIdentifier(buildIdentifier)
            if (analyticsPlatform != null) {
                analyticsPlatforms.add(analyticsPlatform)
            }
        }

        return analyticsPlatforms
    }

    private fun createAnalyticsPlatformFromBuildIdentifier(buildIdentifier: BuildIdentifier): AnalyticsPlatform? {
        when (buildIdentifier.service) {
            AnalyticsPlatformsContract.BuildIdentifier.FIREBASE -> return FirebaseAnalyticsAdapter()
            else -> return null
        }
    }
}
