/*
 * Singleton Dagger graph built from RemoteConfigModule. It injects RemoteConfigUpdater and exposes
 * the shared RemoteConfigHelper.
 */
package co.tallato.sdk.di

import co.tallato.sdk.di.modules.RemoteConfigModule
import co.tallato.sdk.remote_config.RemoteConfigHelper
import co.tallato.sdk.remote_config.RemoteConfigUpdater

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [RemoteConfigModule::class])
interface SdkComponent {
    // Classes that require injections
    fun inject(remoteConfigUpdater: RemoteConfigUpdater)

    fun remoteConfigHelper(): RemoteConfigHelper
}
