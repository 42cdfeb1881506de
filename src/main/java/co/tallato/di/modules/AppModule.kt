/*
 * Dagger module that keeps the Application it is built with and provides app-wide objects from it:
 * context, Rx schedulers, error handler, preferences, Gson and the analytics adapter. Only the
 * analytics adapter is a singleton, so the other methods run on each injection.
 */
package co.tallato.di.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import co.tallato.CustomerMobileApp
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.analytics.AnalyticsPlatformsFactory
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.helpers.GsonFactory
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@Module
class AppModule(private val application: Application) {

    @Provides
    fun provideApplication(): Application = application

    /**
     * Context is the same Application object, so holders of it keep no Activity alive.
     */
    @Provides
    fun provideContext(): Context = application

    /**
     * Thread and PostExecution are separate qualifiers on the same Scheduler type: Rx's io pool
     * here, the Android main thread below.
     */
    @Provides
    @Named("Thread")
    fun provideThreadScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Named("PostExecution")
    fun providePostExecutionScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Code that asks for ErrorHandler gets the injected BmErrorHandler.
     */
    @Provides
    fun provideErrorHandler(errorHandler: BmErrorHandler): ErrorHandler = errorHandler

    /**
     * The application's default shared preferences, looked up again on each injection.
     */
    @Provides
    fun provideSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    @Provides
    fun provideGson(): Gson = GsonFactory.getGson()

    /**
     * The analytics platforms that the conf's build identifiers name.
     */
    @Provides
    @Singleton
    fun provideAnalyticsPlatformAdapter(): AnalyticsPlatformAdapter =
            AnalyticsPlatformAdapter(application, AnalyticsPlatformsFactory.getAnalyticsPlatforms(
                    CustomerMobileApp.getConf()?.clients?.customerMobile?.android?.buildIdentifiers ?: emptyList()))
}
