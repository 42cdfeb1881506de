/*
 * Application class that starts the Facebook SDK, SQLCipher, the Tallato SDK and the Dagger graph
 * in onCreate, then runs optional reflective setup and rating bookkeeping. The companion object
 * holds process-wide state: a weak application reference, the built AppComponent and a cached Conf
 * that getConf lazily loads through AssetParser and setConf pushes into the SDK. The order
 * matters: appReference must be set before iniRestClientImpl calls getConf, and the injected
 * fields exist only after appComponent.inject.
 */
package co.tallato

import android.app.Application
import android.content.Context

import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.custom_tabs.CustomTabsActivityLifecycleCallbacks
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.sdk.Tallato
import co.tallato.di.Injector
import co.tallato.di.components.AppComponent
import co.tallato.di.components.DaggerAppComponent
import co.tallato.di.modules.ApiModule
import co.tallato.di.modules.AppModule
import co.tallato.di.modules.ConfigModule
import co.tallato.di.modules.NetworkModule
import co.tallato.di.modules.UiModule
import co.tallato.helpers.ConfHelper
import co.tallato.helpers.RatingAndFeedBackHelper
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.RestClientImpl
import co.tallato.widgets.dynamicmenu.MenuClickManager
import co.tallato.widgets.util.getActionBarHeight
import co.tallato.widgets.util.navigationDrawerWidth

import com.facebook.FacebookSdk
import com.google.firebase.iid.FirebaseInstanceId

import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException

import javax.inject.Inject

import net.sqlcipher.database.SQLiteDatabase

import timber.log.Timber

class CustomerMobileApp : Application(), ConfListener {

	/**
	 * Both fields are set by appComponent.inject in onCreate; reading either one earlier throws
	 * UninitializedPropertyAccessException.
	 */
	@Inject lateinit var confHelper: ConfHelper
	@Inject lateinit var networkManager: NetworkManager

	override fun onCreate() {
		super.onCreate()
		FacebookSdk.sdkInitialize(applicationContext)
		SQLiteDatabase.loadLibs(this)
		Tallato.sharedInstance().init(this)
		Tallato.sharedInstance().setFeaturesConfig("conf.json")


		// Must precede iniRestClientImpl, because getConf reads appReference when no Conf is
		// cached yet.
		appReference = WeakReference(this)
		registerActivityLifecycleCallbacks(CustomTabsActivityLifecycleCallbacks())
		initDebugTools()
		initTallatoEnvironment()
		iniRestClientImpl()
		initTallatoSDK()
		appComponent = createAppComponent()
		// From here on confHelper and networkManager are initialised, which initHacon and
		// updateSession below rely on.
		appComponent.inject(this)
		networkManager.start()

		initHacon()
		updateSession()
		TallatoSDK.SDKUtility.checkAndLogFirstOpen()
	}

	private fun createAppComponent(): AppComponent =
			DaggerAppComponent
					.builder()
					.appModule(AppModule(this))
					.apiModule(ApiModule())
					.networkModule(NetworkModule(overtureURL, TallatoSDK.fixUrl(BuildConfig.OVERTURE_URL)))
					.uiModule(UiModule())
					.configModule(ConfigModule(TallatoSDK.SDKUtility.getRemoteConfigHelper()))
					.build()


	private fun initTallatoEnvironment() {
		//All Overture & Accounts URLs must be fixed using the SDK's internal parser before setting up the SDK environment
		TallatoSDK.setupEnvironment("EXAMPLE_AGENCY", "YOUR_CLIENT_ID", TallatoSDK.fixUrl(BuildConfig.OVERTURE_URL),
				TallatoSDK.fixUrl(BuildConfig.OVERTURE_URL), TallatoSDK.fixUrl(BuildConfig.OVERTURE_URL) + "oauth/client/callback")
	}

	private fun iniRestClientImpl() {
		RestClientImpl.setApplication(this, getConf(), false)
	}

	/**
	 * If starting with the Firebase token throws, it retries with an empty token and then logs the
	 * first exception; from the retry, only an UnsupportedEncodingException is caught.
	 */
	private fun initTallatoSDK() {
		try {
			TallatoSDK.initInBackground(applicationContext, FirebaseInstanceId.getInstance().token,
					BuildConfig.OVERTURE_URL)
			TallatoSDK.setAlertOnErrors(false)
		} catch (e: Exception) {
			try {
				TallatoSDK.initInBackground(applicationContext, "", BuildConfig.OVERTURE_URL)
			} catch (e1: UnsupportedEncodingException) {
				e1.printStackTrace()
			}

			Timber.e(e.toString())
		}

	}

	/**
	 * Initialises an optional module through reflection; when its classes or methods are missing,
	 * the exception is printed and startup continues.
	 */
	private fun initHacon() {
		try {
			val hafasApplicationClass = Class.forName("de.hafas.app.HafasApplication")
			val menuProviderClass = Class.forName("co.tallato.hacon.MenuProvider")
			val menuProviderImplementationClass = Class.forName("de.hafas.app.menu.NavigationMenuProvider")

			val hafasApplicationInitialize = hafasApplicationClass.getMethod("initialize", Context::class.java, menuProviderImplementationClass)
			// The static getInstance receives the drawer width derived from the action bar height,
			// confHelper, and null for the click manager and analytics adapter.
			val menuProviderInstance = menuProviderClass.getMethod("getInstance", Int::class.javaObjectType, ConfHelper::class.java, MenuClickManager::class.java,
					AnalyticsPlatformAdapter::class.java).invoke(null, navigationDrawerWidth(this, getActionBarHeight(this)), confHelper, null, null)
			hafasApplicationInitialize.invoke(null, this, menuProviderClass.cast(menuProviderInstance))

		} catch (cnfe: ClassNotFoundException) {
			cnfe.printStackTrace()
		} catch (nsme: NoSuchMethodException) {
			nsme.printStackTrace()
		} catch (iae: IllegalAccessException) {
			iae.printStackTrace()
		} catch (ite: InvocationTargetException) {
			ite.printStackTrace()
		}
	}

	/**
	 * Android calls onTerminate only in emulated processes, so on devices this stop is not
	 * reached.
	 */
	override fun onTerminate() {
		super.onTerminate()
		networkManager.stop()
	}

	private fun initDebugTools() {
	}

	private fun initStrictMode() {
	}

	override fun loadConfFinished(conf: Conf) = setConf(conf)

	/**
	 * Skipped unless the organization has an app rating configuration; otherwise it updates the
	 * stored count and records whether the rating pop-up should display.
	 */
	private fun updateSession() {
		if (confHelper.organization != null &&
				confHelper.organization!!.appRatingConfiguration != null) {
			RatingAndFeedBackHelper(applicationContext).checkAndUpdateTheCount()
			isRatingPopUpRequired = RatingAndFeedBackHelper(applicationContext).checkDisplayRequired()
		}
	}

	companion object {

		/**
		 * If the referent has been cleared, the cast in getConf throws, and getConf logs that
		 * before returning null.
		 */
		private var appReference: WeakReference<Application>? = null//Setting Application context
		lateinit var appComponent: AppComponent
			private set

		private var conf: Conf? = null

		/**
		 * Whether the app rating pop-up should be shown.
		 */
		var isRatingPopUpRequired: Boolean? = false

		/**
		 * Reading this before onCreate assigns appComponent throws, since appComponent is
		 * lateinit.
		 */
		val component: Injector
			get() = Injector.getInjector(appComponent)


		private val overtureURL: String
			get() {
				return TallatoSDK.fixUrl(BuildConfig.OVERTURE_URL)
			}

		/**
		 * Builds the Conf through AssetParser on first use; a failure is logged and leaves the
		 * result null, and the next call tries again.
		 */
		fun getConf(): Conf? {
			if (conf == null) {
				try {
					setConf(AssetParser(appReference!!.get() as Context).loadConf())
				} catch (e: Exception) {
					Timber.e(e.toString())
				}

			}
			return conf
		}

		/**
		 * Updates the cache and forwards the same object to the SDK, keeping the two in step.
		 */
		fun setConf(downloadedConf: Conf) {
			this.conf = downloadedConf
			TallatoSDK.SDKUtility.setConf(CustomerMobileApp.conf)
		}

		fun getIsRatingPopUPRequired(): Boolean? = isRatingPopUpRequired

	}
}
