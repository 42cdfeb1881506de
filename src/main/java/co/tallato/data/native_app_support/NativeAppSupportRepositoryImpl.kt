/*
 * Implements the app support repository by delegating the email request to the remote store held
 * by the RepositoryImpl base.
 */
package co.tallato.data.native_app_support

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.native_app_support.local.NativeAppSupportLocalEntityStore
import co.tallato.data.native_app_support.remote.NativeAppSupportRemoteEntityStore
import co.tallato.data.net.manager.NetworkManager
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.NativeAppSupportRepository

import javax.inject.Inject

/**
 * The Remote and Local qualifiers pick which store binding fills each parameter, and all three
 * arguments are passed to the base constructor.
 */
class NativeAppSupportRepositoryImpl @Inject constructor(networkManager: NetworkManager,
                                                         @Remote cloudStore: NativeAppSupportRemoteEntityStore,
                                                         @Local localStore: NativeAppSupportLocalEntityStore)
                                                        : RepositoryImpl<NativeAppSupportRemoteEntityStore, NativeAppSupportLocalEntityStore>(networkManager, cloudStore, localStore), NativeAppSupportRepository {

    override suspend fun sendAppSupportEmailAsync(params: Map<String, String>): Response<BMResponse> {
        // The non-null assertion turns a null result from the remote store into a
        // NullPointerException here, so callers get either a Response or an exception.
        return remoteStore.sendAppSupportEmailAsync(params)!!
    }

}
