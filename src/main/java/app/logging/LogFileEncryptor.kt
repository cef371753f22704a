/*
 * Encrypts log data with AES in CBC mode with PKCS5 padding. The 16-byte key is derived from the
 * user name, so the same name always yields the same key. encryptFile opens both files and hands
 * them to encryptStream, which builds the cipher through createCipher and streams the input
 * through it.
 */
package app.logging

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class LogFileEncryptor {

    /**
     * The key size comes from bytes, and the 16-byte MD5 digest passed in gives AES-128. Any
     * failure, such as bytes shorter than 16, is rethrown as RuntimeException.
     */
    fun createCipher(bytes: ByteArray): Cipher {
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The IV is taken from the first 16 bytes of the key
            val ivParameterSpec = IvParameterSpec(bytes, 0, 16)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(bytes, "AES"), ivParameterSpec)
            return cipher
        } catch (e: Throwable) {
            throw RuntimeException(e)
        }

    }

    @Throws(IOException::class)
    fun encryptFile(source: File, dest: File, userName: String) {
        // use closes both streams even on failure. dest is overwritten, not appended to.
        FileInputStream(source).use { input ->
            FileOutputStream(dest).use { output ->
                encryptStream(input, output, userName)
                output.flush()
            }
        }
    }


    fun encryptStream(input: InputStream, output: OutputStream, userName: String) {
        try {
            // The key is the MD5 digest of the user name followed by the salt
            val bytes = "$userName${SALT}".toByteArray().let { MessageDigest.getInstance("MD5").digest(it) }
            val cipher = createCipher(bytes)
            val bufferSize = 10 * 1024;
            val buffer = ByteArray(bufferSize)

            var length: Int
            // Closing the CipherOutputStream writes the final padded block and closes output. For
            // example, a 20-byte input becomes 32 bytes and a 32-byte input becomes 48.
            CipherOutputStream(output, cipher).use { encryptedOutput ->
                while ((input.read(buffer).also { length = it }) > 0) {
                    encryptedOutput.write(buffer, 0, length)
                    encryptedOutput.flush()
                }
            }
        } catch (e: Throwable) {
            throw  RuntimeException(e)
        }

    }


    companion object {
        private val SALT = "LOG_ENCRYPTION_SALT_PLACEHOLDER"
    }
}
