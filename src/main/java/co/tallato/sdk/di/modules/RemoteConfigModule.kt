/*
 * Dagger module providing singletons for the remote-config feature. These are a Room database
 * named "remote_config", a RemoteConfigHelper over it, an OkHttp client, and a Retrofit
 * RemoteConfigService. The Retrofit service uses a coroutine call adapter and a Gson converter.
 * The context and base URL come from whoever constructs the module, so it has to be supplied when
 * the component is built.
 */
package co.tallato.sdk.di.modules

import android.content.Context

import androidx.room.Room

import co.tallato.sdk.remote_config.RemoteConfigHelper
import co.tallato.sdk.remote_config.RemoteConfigService
import co.tallato.sdk.remote_config.db.RemoteConfigDatabase

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RemoteConfigModule(
    val context: Context,
    val baseUrl: String,
){
    @Provides
    @Singleton
    fun provideRemoteConfigDb(): RemoteConfigDatabase {
        // Room opens the database lazily, on first access, not here.
        return Room.databaseBuilder(
            context,
            RemoteConfigDatabase::class.java,
            "remote_config"
        ).build()
    }

    @Provides
    @Singleton
    fun provideRemoteConfigHelper(
        remoteConfigDatabase: RemoteConfigDatabase,
    ): RemoteConfigHelper {
        return RemoteConfigHelper(remoteConfigDatabase)
    }

    @Provides
    @Singleton
    fun provideOKHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @Singleton
    fun provideRemoteConfigService(
        okHttpClient: OkHttpClient,
    ): RemoteConfigService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()
        .create(RemoteConfigService::class.java)

}
