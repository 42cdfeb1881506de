/*
 * Supplies ConfHelper to the Dagger graph from the injected context and asset parser plus the
 * RemoteConfigHelper held by this module.
 */
package co.tallato.di.modules

import android.content.Context
import co.tallato.AssetParser
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.remote_config.RemoteConfigHelper
import dagger.Module
import dagger.Provides

@Module
class ConfigModule (private val remoteConfigHelper: RemoteConfigHelper){

    @Provides
    fun provideConfHelper(
            context: Context,
            assetParser: AssetParser
    ): ConfHelper {
        return ConfHelper(context, assetParser, remoteConfigHelper)
    }

}
