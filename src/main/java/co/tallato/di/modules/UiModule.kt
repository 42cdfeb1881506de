/*
 * Provides UI objects to Dagger: navigation drawer, pass view factory, animation helper, and named
 * coroutine scopes for IO and main-thread work.
 */
package co.tallato.di.modules

import android.app.Application
import co.tallato.base.NavigationDrawer
import co.tallato.base.NavigationDrawerImpl
import co.tallato.helpers.AnimationHelper
import co.tallato.helpers.NavigationUtils
import co.tallato.use_tickets.passview.PassViewFactory
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@Module
class UiModule {

    @Provides
    fun providesNavigationDrawer(
            navigationUtils: NavigationUtils?
    ): NavigationDrawer {
        return NavigationDrawerImpl.getInstance(navigationUtils)
    }

    @Provides
    @Singleton
    fun providePassViewFactory(
            application: Application?
    ): PassViewFactory {
        // The Application parameter is nullable but must be non-null here, or !! throws.
        return PassViewFactory(application!!)
    }

    @Provides
    @Singleton
    fun providesAnimation(): AnimationHelper {
        return AnimationHelper.getInstance()
    }

    @Provides
    @Named("ioScope")
    fun coroutineIoScope() : CoroutineScope {
        // Like uiScope below, this is not @Singleton, so each injection gets a fresh scope with
        // its own Job; a plain Job means one failing child cancels that scope.
        return CoroutineScope(Job() + Dispatchers.IO)
    }

    @Provides
    @Named("uiScope")
    fun coroutineUiScope() : CoroutineScope {
        return CoroutineScope(Job() + Dispatchers.Main)
    }
}
