/*
 * Base view model that fills its two coroutine scopes and the Application from the app-wide
 * injector during construction, and offers a lazily created error stream. When the view model is
 * cleared, it cancels both scopes.
 */
package co.tallato.base

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.tallato.CustomerMobileApp
import co.tallato.domain.model.common.BMError
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

open class BaseViewModel : ViewModel() {
    @Inject
    @field:Named("ioScope")
    lateinit var ioScope: CoroutineScope

    @Inject
    @field:Named("uiScope")
    lateinit var uiScope: CoroutineScope

    @Inject
    lateinit var application: Application

    val errorLiveData: MutableLiveData<BMError> by lazy {
        MutableLiveData<BMError>()
    }

    init {
        CustomerMobileApp.component.inject(this)
    }

    /**
     * Cancelling here stops any work still running on either scope once the owner is gone. A
     * cancelled scope cannot start new work afterwards.
     */
    override fun onCleared() {
        ioScope.cancel()
        uiScope.cancel()
    }

    fun getString(@StringRes stringRes: Int) = application.baseContext.getString(stringRes)
}
