/*
 * Shows the account photo and its review status, and opens the upload-standards screen on request.
 * After the view is created, the fragment shows a loading state, wires the upload button and
 * observes the view model's photo LiveData. Each onResume asks the view model to reload. Every
 * emission passes through setUserPhoto, which sets the status text, colour and button visibility
 * and then draws the decoded image.
 */
package co.tallato.userphoto

import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.userphoto.UserPhoto
import co.tallato.widgets.util.getViewModel
import co.tallato.widgets.util.replaceFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.android.synthetic.main.fragment_account_photo.view.*

class AccountPhotoFragment : BaseMvvmFragment() {
  // Assigned in onViewCreated, which runs before onResume, so loadUserPhoto always finds it set.
  lateinit var viewModel: AccountPhotoViewModel
  override fun onInject() {
    CustomerMobileApp.component.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps this instance across configuration changes, but the view and viewModel are still
    // rebuilt in onViewCreated each time.
    retainInstance = true
  }

  override fun onCreateView(inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_account_photo, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel = getViewModel(CustomerMobileApp.appComponent.accountPhotoViewModel)
    // The loading state stays until the first emission reaches setUserPhoto, which calls
    // showContent.
    requireView().emptyStateLayout?.showLoading(R.drawable.camera_material, R.string.loading)
    onUploadPhoto()
    // Bound to viewLifecycleOwner, so the observer is dropped with the view and is not stacked
    // when the retained fragment's view is recreated.
    observeSetUserPhotoLiveData(view.context)
  }

  private fun observeSetUserPhotoLiveData(context: Context) {
    viewModel.setUserPhotoLiveData.observe(viewLifecycleOwner, Observer { userPhoto -> setUserPhoto(userPhoto, context) })
  }

  override fun onResume() {
    super.onResume()
    // Reloads on every resume, so coming back from the upload screen refreshes the status.
    viewModel.loadUserPhoto()
  }

  private fun onUploadPhoto() {
    // Swaps this fragment out of the same R.id.fragment container the activity filled.
    requireView().buttonUploadPhoto.setOnClickListener {
      // Named, so that the upload screen can pop back to this one when done.
      (context as AppCompatActivity).supportFragmentManager.beginTransaction()
          .replace(R.id.fragment, AccountPhotoStandardsFragment())
          .addToBackStack(AccountPhotoStandardsFragment::class.java.simpleName).commit()
    }
  }

  private fun setUserPhoto(userPhoto: UserPhoto?, context: Context) {
    requireView().emptyStateLayout.showContent()
    // A null photo, "MISSING" or any unknown status all show the missing state.
    when (userPhoto?.status) {
      "PENDING" -> {
        requireView().textViewStatus.setText(R.string.pending)
        requireView().textViewStatus.setTextColor(ContextCompat
            .getColor(context, R.color.v3_photo_yellow))
        requireView().textViewDescription.setText(R.string.account_photo_pending)
        requireView().buttonUploadPhoto.visibility = View.GONE
      }
      "ACCEPTED" -> {
        requireView().textViewStatus.setText(R.string.accepted)
        requireView().textViewStatus.setTextColor(ContextCompat
            .getColor(context, R.color.v3_photo_green))
        requireView().textViewDescription.setText(R.string.account_photo_accepted)
        requireView().buttonUploadPhoto.visibility = View.GONE
      }
      "REJECTED" -> {
        requireView().textViewStatus.setText(R.string.rejected)
        requireView().textViewStatus.setTextColor(ContextCompat
            .getColor(context, R.color.v3_photo_red))
        requireView().textViewDescription.setText(R.string.account_photo_rejected)
        // Only rejected and missing states offer a new upload; pending and accepted hide the
        // button.
        requireView().buttonUploadPhoto.visibility = View.VISIBLE
      }
      "MISSING" -> setUserPhotoMissing()
      else -> setUserPhotoMissing()
    }

    // Empty or absent data leaves the image view as it was.
    if (userPhoto?.data != null && userPhoto.data?.isNotEmpty() == true) {
      // Malformed Base64 makes decode throw IllegalArgumentException.
      val image = Base64.decode(userPhoto.data, Base64.DEFAULT)

      image?.let {
        // Caching is turned off, so each load shows the freshly decoded bytes.
        Glide.with(activity).load(it)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(requireView().imageViewAccountPhoto)
      }

    }
  }

  private fun setUserPhotoMissing() {
    // Does nothing once detached; inside run, this is the Context used for getColor.
    context?.run {
      requireView().textViewStatus.setText(R.string.account_photo_missing_text)
      requireView().textViewStatus.setTextColor(ContextCompat.getColor(this, R.color.v3_photo_gray))
      requireView().buttonUploadPhoto.visibility = View.VISIBLE
      requireView().textViewDescription.setText(R.string.account_photo_missing)
    }
  }

}
