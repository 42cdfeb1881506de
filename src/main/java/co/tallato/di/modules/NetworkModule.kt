/*
 * Dagger module that builds one HTTP client and two Retrofit instances on top of it. The two
 * instances are named "Overture" and "Accounts" and differ only in the base URL given to the
 * module's constructor. Every request goes through the client's interceptor before it is sent.
 */
package co.tallato.di.modules

import co.tallato.sdk.Api.JsonRestRequest
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

/**
 * One OkHttp and Retrofit stack for the Overture and Accounts APIs, sending the SDK's current
 * authorization with every call.
 */
@Module
class NetworkModule(private val overtureUrl: String, private val accountsUrl: String) {

    /**
     * The interceptor runs on each request, so JsonRestRequest.authorization() is read when the
     * call is sent, not once when the singleton is built. header() replaces any Authorization or
     * Accept value the request already has.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                        .header("Authorization", JsonRestRequest.authorization())
                        .header("Accept", "application/json").build())
            }
            .build()

    @Provides
    @Singleton
    @Named("Overture")
    fun provideOvertureRetrofit(client: OkHttpClient): Retrofit = retrofit(client, overtureUrl)

    @Provides
    @Singleton
    @Named("Accounts")
    fun provideAccountsRetrofit(client: OkHttpClient): Retrofit = retrofit(client, accountsUrl)

    /**
     * Gson converts the bodies. The two call adapters let a service method return either an RxJava
     * Observable or a coroutine Deferred; Retrofit uses the first factory, in the order added,
     * that can adapt the method's return type.
     */
    private fun retrofit(client: OkHttpClient, baseUrl: String): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
}
