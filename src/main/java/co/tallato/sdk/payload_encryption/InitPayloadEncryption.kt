package co.tallato.sdk.payload_encryption

import android.content.Context
import android.util.Base64
import java.nio.ByteBuffer
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a fare medium's barcode payload for its QR code: AES-GCM over the payload and the
 * current refresh window, so the code changes every refresh-rate seconds. The 256-bit key is made
 * once per installation and kept in the app's private preferences. Output: IV (12 bytes) then
 * ciphertext with its tag.
 */
class InitPayloadEncryption {

    fun getEncryptedPayload(context: Context, payload: String, refreshRate: String?): ByteArray {
        val seconds = System.currentTimeMillis() / 1000
        val step = refreshRate?.toLongOrNull()?.takeIf { it > 0 } ?: 1L
        val window = seconds - seconds % step
        val plain = ByteBuffer.allocate(8 + payload.toByteArray().size)
                .putLong(window).put(payload.toByteArray()).array()

        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(context), GCMParameterSpec(128, iv))
        return iv + cipher.doFinal(plain)
    }

    private fun key(context: Context): SecretKey {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        preferences.getString(KEY, null)?.let {
            return SecretKeySpec(Base64.decode(it, Base64.NO_WRAP), "AES")
        }
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        preferences.edit().putString(KEY, Base64.encodeToString(key.encoded, Base64.NO_WRAP)).apply()
        return key
    }

    companion object {
        private const val PREFERENCES = "payload_encryption"
        private const val KEY = "payload_key"
    }
}
