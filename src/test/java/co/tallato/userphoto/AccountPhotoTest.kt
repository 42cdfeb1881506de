/*
 * Tests the account photo screen: the status it shows for a rejected photo and for no photo, and
 * uploading a photo picked from the gallery or taken with the camera. The tests stand in for the
 * outside activities by answering the intents the screen starts for a result. They supply small
 * JPEG files written by image, first for the gallery or camera step and then for the crop step.
 * The DeviceImageView shadow lets the screen show those files. The server is read and written over
 * HTTP, to check the uploaded photo and to get one upload refused.
 */
package co.tallato.userphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import com.yalantis.ucrop.UCrop
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowView
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AccountPhotoTest.DeviceImageView::class])
class AccountPhotoTest {

    /** The device shows an image file given by its URI, which Robolectric's ImageDecoder can't. */
    @Implements(ImageView::class)
    class DeviceImageView : ShadowView() {
        /**
         * Decodes the file at the URI's path with BitmapFactory, which fits the file URIs these
         * tests hand out.
         */
        @Implementation
        fun setImageURI(uri: Uri?) = (realView as ImageView).setImageBitmap(BitmapFactory.decodeFile(uri?.path))
    }

    @Test
    fun statusOfThePhotoAndOfNoPhoto() {
        SignedIn.user("profile2@example.com", "Profile-2026")
        var screen = open()
        Store.until { status(screen) == screen.getString(R.string.rejected) }
        // A rejected photo leaves the upload button available.
        assertTrue(screen.findViewById<View>(R.id.buttonUploadPhoto).isShown)

        SignedIn.user("profile1@example.com", "Profile-2026")
        screen = open()
        Store.until { status(screen) == screen.getString(R.string.account_photo_missing_text) }
        assertTrue(screen.findViewById<View>(R.id.buttonUploadPhoto).isShown)
    }

    @Test
    fun pickCropAndUploadAPhoto() {
        val token = SignedIn.user("profile4@example.com", "Profile-2026")
        val screen = toUploadScreen()
        // Granted before the tap, so the gallery path runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.findViewById<View>(R.id.textViewSelectPhotoFromGallery).performClick()
        // The gallery answers with an image.
        val picked = File(screen.cacheDir, "picked.jpg").also { image(it.outputStream()) }
        // Answers the intent the screen started for a result with the picked file's URI, as a
        // gallery would.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(picked)))
        crop(screen)

        screen.findViewById<View>(R.id.buttonUploadPhoto).performClick()
        Store.until { status(screen) == screen.getString(R.string.pending) }
        // Read back over HTTP from the user_photos endpoint with the rider's token.
        val photo = JSONObject(OkHttpClient().newCall(Request.Builder()
            .url(System.getProperty("tallato.overture_url") + "user_photos")
            .header("Authorization", "Bearer $token").build()).execute().body()!!.string())
            .getJSONObject("data").getJSONObject("user_photo")
        assertEquals("PENDING", photo.getString("status"))
        assertTrue(photo.getString("data").isNotBlank())
    }

    @Test
    fun aPhotoTakenWithTheCameraIsCroppedAndARefusedUploadLeavesTheScreenUsable() {
        val token = SignedIn.user("profile5@example.com", "Profile-2026")
        val screen = toUploadScreen()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Registers an activity for ACTION_IMAGE_CAPTURE so the capture intent resolves on the
        // test device.
        shadowOf(screen.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        screen.findViewById<View>(R.id.textViewTakePhoto).performClick()
        // The camera writes its photo where the app asked.
        val capture = shadowOf(screen).nextStartedActivityForResult.intent
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes the photo into the app's external pictures folder under the output URI's last
        // path segment, on the premise that the URI points there.
        image(File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!).outputStream())
        // No result data comes back, so the screen has to read the file it named in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null)
        crop(screen)

        // Meanwhile a photo sent from elsewhere waits for review, so the server refuses this one.
        OkHttpClient().newCall(Request.Builder().url(System.getProperty("tallato.overture_url") + "user_photos")
            .header("Authorization", "Bearer $token")
            .post(RequestBody.create(MediaType.parse("application/json"), "{\"data\": \"aW1hZ2U=\"}")).build()).execute()
        // The screen's upload is refused while the earlier photo waits for review; a dialog shows
        // and the upload button stays usable.
        screen.findViewById<View>(R.id.buttonUploadPhoto).performClick()
        Store.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(screen.findViewById<View>(R.id.buttonUploadPhoto).isShown)
    }

    private fun toUploadScreen(): Activity {
        // Only a rider with no photo passes this wait, since it looks for the missing-photo
        // status.
        val screen = open()
        Store.until { status(screen) == screen.getString(R.string.account_photo_missing_text) }
        screen.findViewById<View>(R.id.buttonUploadPhoto).performClick()
        // Idles after each tap so the next step's views are in place before they are clicked.
        idle()
        screen.findViewById<View>(R.id.buttonContinue).performClick()
        idle()
        return screen
    }

    /** Answers the crop screen with a crop of the source. */
    private fun crop(screen: Activity) {
        val crop = shadowOf(screen).nextStartedActivityForResult.intent
        // The crop input must be a non-empty file, the image the gallery or camera step left
        // behind.
        assertTrue(File(crop.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path!!).length() > 0)
        val output = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        image(File(output.path!!).outputStream())
        // Writes the crop to the output URI and returns that URI in the result, as the crop screen
        // would.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        idle()
        // The title turns to the confirm step once the crop comes back.
        assertEquals(screen.getString(R.string.confirm_your_photo), screen.findViewById<TextView>(R.id.textViewTitle).text.toString())
    }

    private fun open() = Robolectric.buildActivity(AccountPhotoActivity::class.java).setup().get()

    /**
     * Null while the status view is missing or hidden, so waits on it never match a hidden status.
     */
    private fun status(screen: Activity) = screen.findViewById<TextView>(R.id.textViewStatus)?.takeIf { it.isShown }?.text?.toString()

    private fun image(out: OutputStream) = out.use {
        val bytes = ByteArrayOutputStream()
        // A 40×40 solid blue bitmap compressed as JPEG at quality 90; use closes the stream after
        // writing.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        it.write(bytes.toByteArray())
    }

    /**
     * Runs the main looper's tasks that are due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
