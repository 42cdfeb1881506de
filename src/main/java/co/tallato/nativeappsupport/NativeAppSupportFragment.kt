/*
 * Shows an app-support form built from Formly fields, collects the user's trimmed answers and
 * submits them through the view model, then animates to a success state and closes the activity.
 * onViewCreated wires things in order: it obtains the view model, registers LiveData observers,
 * creates the adapter and subscribes to its click and text streams, and finally calls getForms()
 * to load the fields. Text changes fill formlyMap, which the submit button sends once validation
 * and a connectivity check pass. Display states toggle the submit button's spinner.
 */
package co.tallato.nativeappsupport

import android.os.Bundle
import android.transition.TransitionManager
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.common.Display
import co.tallato.formly.adapter.FormlyAdapter
import co.tallato.sdk.UserInfoDatabaseManager
import co.tallato.widgets.transition.SuperAutoTransition
import co.tallato.widgets.util.Util
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_native_app_support.view.*
import rx.subscriptions.CompositeSubscription

class NativeAppSupportFragment : BaseMvvmFragment() {
  private lateinit var formlyAdapter: FormlyAdapter
  /**
   * Holds the latest trimmed value per Formly key; a new value for the same key overwrites the old
   * one, and fields never typed into are absent.
   */
  private val formlyMap: MutableMap<String, String> = mutableMapOf()
  /**
   * Cleared in onDestroyView so the adapter subscriptions end with the view.
   */
  private val subs = CompositeSubscription()

  @Inject
  lateinit var nativeAppSupportViewModel: NativeAppSupportViewModel

  override fun onInject() {
    CustomerMobileApp.component.inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_native_app_support, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Routed through ViewModelProviders so the instance is kept in this fragment's ViewModelStore
    // and reused across configuration changes.
    val viewModel: ViewModel = CustomerMobileApp.appComponent.nativeAppSupportViewModel
    // Factory that hands out the view model provided by the app component
    nativeAppSupportViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
    }).get(NativeAppSupportViewModel::class.java)
    // LiveData delivers only once the view lifecycle is started, after formlyAdapter below is
    // assigned, so registering observers first is fine.
    observerLiveData()
    requireView().appSupportList?.layoutManager = LinearLayoutManager(context)
    formlyAdapter = FormlyAdapter(requireView().appSupportList, fragmentManager)
    subs.add(formlyAdapter.buttonClicks()?.subscribe({
      onButtonClicked(it)
    }))
    subs.add(formlyAdapter.textChanges().subscribe {
      updateFormlyModel(it)
    })
    requireView().checkMarkAppSupport?.setMaterialWidth(Util.dpToPx(2.0))
    requireView().appSupportList?.adapter = formlyAdapter
    // Called last so the adapter is attached before any forms arrive.
    nativeAppSupportViewModel.getForms()
  }

  override fun onDestroyView() {
    // clear() leaves the composite reusable, so a recreated view can add new subscriptions.
    subs.clear()
    super.onDestroyView()
  }

  private fun observerLiveData() {
    observeFormLiveData()
    observeNativeAppSupportMailLiveData()
    observeErrorLiveData()
    observeDisplayLiveData()
  }

  private fun observeFormLiveData() {
    nativeAppSupportViewModel.nativeAppSupportFormsLiveData.observe(viewLifecycleOwner, Observer {
      it?.let { forms ->
        formlyAdapter.setFormlyList(forms)
        // Once the form is laid out, block emoji and prefill the user's e-mail
        requireView().appSupportList?.post {
          formlyAdapter.disableEmojiInput()
          formlyAdapter.setValue("email_address",
              UserInfoDatabaseManager.getInstance(context).getUserFromDB()?.email)
        }
      }
    })
  }

  private fun observeNativeAppSupportMailLiveData() {
    nativeAppSupportViewModel.sentAppSupportMailLiveData.observe(viewLifecycleOwner, Observer {
      it?.let {
        onAppSupportEmailSentSuccessfully()
      }
    })
  }

  private fun observeErrorLiveData() {
    nativeAppSupportViewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
      it?.let {
        handleError(it)
      }
    })
  }

  private fun observeDisplayLiveData() {
    nativeAppSupportViewModel.displayLiveData.observe(viewLifecycleOwner, Observer {
      // The spinner on the "app_support_submit" button runs during Loading and stops on
      // ShowContent; other states are ignored.
      when (it) {
        is Display.EmptyState.ShowContent -> {
          formlyAdapter.setLoading("app_support_submit", false)
        }
        is Display.EmptyState.Loading -> {
          hideKeyboard()
          formlyAdapter.setLoading("app_support_submit", true)
        }
        else -> {}
      }
    })
  }

  private fun onButtonClicked(formly: Formly) {
    hideKeyboard()
    // Only the submit key is handled; other buttons just hide the keyboard.
    when (formly.key) {
      "app_support_submit" -> {
        // An invalid form sends nothing.
        formlyAdapter.enableValidation()
        if (formlyAdapter.isValid()) {
          if (isOnline()) {
            nativeAppSupportViewModel.sendAppSupportMail(formlyMap)
          } else {
            connectionErrorDialog()
          }
        }
      }
    }
  }

  private fun onAppSupportEmailSentSuccessfully() {
    // Two chained stages: the list collapses and the container recenters over 300 ms, then the
    // success text and check mark appear over 300 ms, and 2000 ms later the activity finishes
    // unless already finishing, about 2.6 s in all.
    val listTransition = SuperAutoTransition()
    listTransition.duration = 300
    listTransition.interpolator = LinearOutSlowInInterpolator()
    listTransition.doOnEnd {
      val textTransition = SuperAutoTransition()
      textTransition.duration = 300
      textTransition.doOnEnd {
        requireView().checkMarkAppSupport.isSelected = true
        requireView().checkMarkAppSupport?.postDelayed({
          activity?.takeIf {
            !it.isFinishing
          }?.finish()
        }, 2000L)
      }
      // Null when the fragment has no "title" argument.
      requireView().appSupportSuccess.transitionName = arguments?.getString("title")
      TransitionManager.beginDelayedTransition(requireView().root_layout, textTransition)
      view?.let {
        it.announceForAccessibility(it.appSupportSuccess?.text)
      }
      requireView().appSupportSuccess?.visibility = View.VISIBLE
      requireView().checkMarkAppSupport?.visibility = View.VISIBLE
    }
    // Must precede the visibility and gravity changes so the transition captures and animates
    // them.
    TransitionManager.beginDelayedTransition(requireView().root_layout, listTransition)
    requireView().appSupportList?.visibility = View.GONE
    requireView().nativeAppSupportListContainer?.gravity = Gravity.CENTER
  }

  private fun updateFormlyModel(value: Pair<Formly, String>) {
    val key = value.first.key
    val stringValue = value.second.trim()
    formlyMap[key] = stringValue
  }

  companion object {
    /**
     * Creates the fragment without arguments, so the "title" lookup yields null for these
     * instances.
     */
    fun newInstance(): NativeAppSupportFragment {
      return NativeAppSupportFragment()
    }
  }
}
