/*
 * Lets the user choose a profile photo from the camera or the gallery, crop it to a square,
 * preview it and upload it. The select button opens a bottom sheet, and each of its options checks
 * a runtime permission before starting the camera or a picker chooser. onActivityResult sends the
 * picked or captured image to UCrop, stores the cropped URI in `destination` and switches the
 * layout to a confirmation view. The upload button then passes that path to the view model, and
 * any value on its upload live data pops the back stack. The camera file path is written when the
 * file is created, kept across recreation through saved state and read back when the camera
 * returns.
 */
package co.tallato.userphoto

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.userphoto.UserPhoto
import co.tallato.helpers.AppConstants
import co.tallato.widgets.emptystateview.EmptyStateLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.yalantis.ucrop.UCrop

import kotlinx.android.synthetic.main.fragment_user_photo_upload.*

import java.io.File
import java.io.IOException

class AccountPhotoUploadFragment : BaseMvvmFragment() {

    companion object {
        /**
         * Permission request codes, matched in onRequestPermissionsResult; the activity result
         * codes come from AppConstants and UCrop instead.
         */
        private const val REQUEST_CAMERA = 203
        private const val REQUEST_STORAGE_READ_ACCESS_PERMISSION = 204
        private const val KEY_CAMERA_PHOTO_PATH = "camera_photo_path"
    }

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Absolute path of the last temp file made for the camera. onActivityResult reads it back
     * because the camera writes to the file and does not return it, so it is also kept in saved
     * state in case the fragment is recreated while the camera is open.
     */
    private var cameraPhotoPathString: String? = null
    /**
     * Set whenever createImageFile makes a file for any type other than "camera".
     */
    private var uCropPhotoPathString: String? = null
    /**
     * Cropped image URI from UCrop's result; while it is null the upload button does nothing.
     */
    private var destination: Uri? = null
    private lateinit var viewModel: AccountPhotoViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_photo_upload, container, false)
    }

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CAMERA_PHOTO_PATH, cameraPhotoPathString)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the current field value when there is no saved state or no saved path.
        cameraPhotoPathString = savedInstanceState?.getString(KEY_CAMERA_PHOTO_PATH) ?: cameraPhotoPathString

        val accountPhotoViewModel = CustomerMobileApp.appComponent.accountPhotoViewModel
        // Hands the injected view model to the provider
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            // Every requested class gets the same injected instance, so the cast holds only
            // because AccountPhotoViewModel is what is requested. The provider keeps the model in
            // the fragment's store, so later calls return that stored one.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = accountPhotoViewModel as T
        }).get(AccountPhotoViewModel::class.java)

        val bottomSheet = requireView().findViewById<LinearLayoutCompat>(R.id.bottom_sheet)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // The sheet starts hidden. The select buttons expand it, and each sheet option hides it
        // again.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

        // These run on every view creation; observers use viewLifecycleOwner so they are dropped
        // with the view.
        onSelectPhoto()
        onTakePhotoClickListenerOrOnSelectFromGallery()
        onUploadPhoto()
        observeUploadPhotoLiveData()
        observeErrorLiveData()
    }

    private fun observeUploadPhotoLiveData() {

        // The emitted photo itself is unused; any emission counts as a finished upload and leaves
        // the screen.
        viewModel.uploadUserPhoto.observe(viewLifecycleOwner, Observer<UserPhoto> {
            navigateToAccountPhotoFragment()
        })
    }

    private fun observeErrorLiveData() {
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer<BMError> {
            // Errors are ignored while offline, since onOffline already shows the connectivity
            // error. showContent removes the loading state set by the upload button.
            if (isOnline()) {
                if (it != null) {
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.showContent()
                    handleError(it)
                }
                else throw NullPointerException()
            }
        })
    }


    private fun onSelectPhoto() {
        buttonSelectPhoto.setOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // After a crop, "try again" reopens the same sheet so another image can replace the
        // previewed one.
        buttonTryAgain.setOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun onTakePhotoClickListenerOrOnSelectFromGallery() {

        textViewTakePhoto.setOnClickListener {
            // False means a permission request was just sent, so the snackbar shows and the camera
            // starts from onRequestPermissionsResult if it is granted. The sheet hides either way.
            if (!mayRequestCamera()) {
                Snackbar.make(
                    requireView().findViewById(R.id.textViewTakePhoto),
                    R.string.camera_permission_not_granted,
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                dispatchTakePictureIntent()
            }
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }

        textViewSelectPhotoFromGallery.setOnClickListener {
            if (!mayRequestSelectPicture()) {
                Snackbar.make(
                    requireView().findViewById(R.id.textViewTakePhoto),
                    R.string.storage_read_permission_not_granted,
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                pickFromGallery()
            }
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (activity != null) {
            // With no app able to take pictures, nothing happens and no message is shown.
            if (takePictureIntent.resolveActivity(activity!!.packageManager) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                try {
                    // Creating the file also stores its path in cameraPhotoPathString. An
                    // IOException leaves photoFile null, so the camera is not started.
                    photoFile = createImageFileForCamera(context)
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // A content URI from the FileProvider authority in resources lets the camera
                    // app write into this app's file. The write grant flag below gives it that
                    // access.
                    val photoURI = FileProvider.getUriForFile(
                        context as Activity,
                        getString(R.string.file_provider_authorities),
                        photoFile
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    startActivityForResult(takePictureIntent, AppConstants.REQUEST_IMAGE_CAPTURE)
                }
            }
        } else throw NullPointerException()
    }

    private fun pickFromGallery() {
        val photoPickerIntent = Intent()
        photoPickerIntent.type = "image/*"
        // GET_CONTENT with CATEGORY_OPENABLE asks only for images that can be opened as a stream,
        // shown through a chooser titled from resources.
        photoPickerIntent.action = Intent.ACTION_GET_CONTENT
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(
            Intent.createChooser(
                photoPickerIntent,
                getString(R.string.label_select_picture)
            ), AppConstants.REQUEST_SELECT_PICTURE
        )
    }

    private fun mayRequestCamera(): Boolean {
        // Below API 23 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        if (activity?.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true
        }

        // Both branches send the same request, so the result always arrives in
        // onRequestPermissionsResult. The method returns false whenever it had to ask.
        if (this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            this.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)

        } else {
            this.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
        return false
    }

    private fun mayRequestSelectPicture(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        // Follows the same flow as mayRequestCamera, with the storage-read permission and its own
        // request code.
        if (activity?.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }

        if (this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            this.requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_STORAGE_READ_ACCESS_PERMISSION
            )

        } else {
            this.requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_STORAGE_READ_ACCESS_PERMISSION
            )
        }
        return false
    }

    private fun onUploadPhoto() {
        buttonUploadPhoto.setOnClickListener {
            destination?.let {
                if (isOnline()) {
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)
                        ?.showLoading(
                            co.tallato.R.drawable.camera_material,
                            co.tallato.R.string.payment_method_saving
                        )

                    // destination comes from Uri.fromFile in startCropActivity, so its path is the
                    // cropped file's filesystem path.
                    viewModel.uploadUserPhoto(destination?.path ?: throw NullPointerException())
                } else {
                    // While offline nothing is uploaded; the error state is shown instead, and the
                    // user can press upload again later.
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)
                        ?.showError(
                            R.drawable.warning_material,
                            R.string.network_connectivity_error,
                            R.string.network_connectivity_error_message
                        )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == AppConstants.REQUEST_IMAGE_CAPTURE && RESULT_OK == resultCode) {
            // The result intent is not read here; the image is at the path stored when the camera
            // file was created.
            val source = Uri.fromFile(File(getCameraPhotoPath()))

            if (source != null) {
                startCropActivity(this, source)
            } else {

                view?.let {
                    Snackbar.make(it, R.string.something_went_wrong, Snackbar.LENGTH_LONG).show()
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // Reads the output URI that UCrop puts in its result intent, which is the file URI
            // given in startCropActivity.
            destination = UCrop.getOutput(data)

            if (destination != null) {
                // Show the confirmation screen
                requireView().findViewById<TextView>(R.id.textViewTitle)?.setText(R.string.confirm_your_photo)
                requireView().findViewById<TextView>(R.id.textViewDescription)
                    ?.setText(R.string.confirm_your_photo_desc)
                requireView().findViewById<ImageView>(R.id.imageViewPhoto)?.setImageURI(destination)
                requireView().findViewById<ImageView>(R.id.imageViewCamera)?.visibility = View.GONE
                requireView().findViewById<Button>(R.id.buttonSelectPhoto)?.visibility = View.GONE
                requireView().findViewById<Button>(R.id.buttonUploadPhoto)?.visibility = View.VISIBLE
                // buttonTryAgain is looked up as a TextView, which any Button also is.
                requireView().findViewById<TextView>(R.id.buttonTryAgain)?.visibility = View.VISIBLE
            } else
                view?.let {
                    Snackbar.make(it, R.string.something_went_wrong, Snackbar.LENGTH_LONG).show()
                }
        } else
            if (resultCode == UCrop.RESULT_ERROR) {
                view?.let {
                    val error = data?.let {
                        UCrop.getError(data)?.message
                    }
                    Snackbar.make(
                        it,
                        error ?: getString(R.string.something_went_wrong),
                        Snackbar
                            .LENGTH_SHORT
                    ).show()
                }
            } else if (requestCode == AppConstants.REQUEST_SELECT_PICTURE
                && resultCode == RESULT_OK
            ) {
                // The gallery returns a content URI in data.data, which goes straight to the
                // cropper as its source.
                val source =
                    if (data != null) data.data else null

                if (source != null) {
                    startCropActivity(this, data!!.data)
                } else {

                    view?.let {
                        Snackbar.make(
                            it,
                            R.string.toast_cannot_retrieve_selected_image, Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CAMERA -> {
                // Each request asks for one permission, so one grant result is expected. On grant
                // the original action resumes; a denial adds nothing, since the snackbar was
                // already shown.
                if (grantResults.size == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    dispatchTakePictureIntent()
                }
            }
            REQUEST_STORAGE_READ_ACCESS_PERMISSION -> {
                if (grantResults.size == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    pickFromGallery()
                }
            }
        }
    }

    override fun onOnline() {
        // Restores normal content after a connectivity error or a loading state.
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.showContent()
    }

    override fun onOffline() {
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)
            ?.showError(
                R.drawable.warning_material,
                R.string.network_connectivity_error,
                R.string.network_connectivity_error_message
            )
    }

    private fun navigateToAccountPhotoFragment() {
        // Pops the entry named after AccountPhotoStandardsFragment and everything above it. If no
        // entry has that name, the back stack is left as it is.
        activity?.supportFragmentManager?.popBackStack(
            AccountPhotoStandardsFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    @Throws(IOException::class)
    fun createImageFileForCamera(context: Context?): File? {
        // The context must be the hosting Activity, since it is cast to Activity.
        return createImageFile(context as Activity, "camera")
    }


    @Throws(IOException::class)
    fun createImageFileForUcrop(context: Context?): File? {

        return createImageFile(context as Activity, "ucrop")
    }

    @Throws(IOException::class)
    fun createImageFile(context: Context, type: String): File? {

        // Spaces in the app name become underscores, so "My App" gives the prefix "My_App_camera".
        // createTempFile then adds random digits and ".jpg", and its prefix must be at least three
        // characters.
        val imageFileName =
            context.getString(co.tallato.R.string.app_name).replace(
                " ", "_"
            ) + "_" + type
        // If the app's external pictures directory is unavailable this is null, and createTempFile
        // then uses the system temp directory.
        val storageDir =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image =
            File.createTempFile(imageFileName, ".jpg", storageDir)
        // Compared ignoring case; any other type, such as "ucrop", is stored as the crop file
        // path.
        if (type.equals("camera", true)) cameraPhotoPathString = image.absolutePath else uCropPhotoPathString =
            image.absolutePath
        return image
    }

    private fun getCameraPhotoPath(): String? {
        return cameraPhotoPathString
    }

    private fun startCropActivity(fragment: Fragment, source: Uri?) {

        // This local crop output file shadows the destination field, which is only set from
        // UCrop's result.
        var destination: File? = null

        try {
            // An IOException here leaves destination null, and the cropper is not started.
            destination = createImageFileForUcrop(context)

        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        if (destination != null) {
            val destinationUri = Uri.fromFile(destination)

            val options = UCrop.Options()
            // Colors come from confHelper so the cropper screen matches the app theme.
            options.setStatusBarColor(confHelper.getStatusBarColor())
            options.setToolbarColor(confHelper.getHeaderThemeBackgroundColor())

            source?.let {
                // A 1:1 crop scaled down to at most 600 by 600 pixels. Starting it with the
                // fragment sends the result to this fragment's onActivityResult under
                // UCrop.REQUEST_CROP.
                UCrop.of(source, destinationUri)
                    .withAspectRatio(1f, 1f)
                    .withMaxResultSize(600, 600) // max image dimension of 600 x 600 pixels
                    .withOptions(options)
                    .start(context as Activity, fragment)
            }
        }
    }
}
