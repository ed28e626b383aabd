/*
 * Checks DatabaseHelper.decryptStored against text this test encrypts with AES in CBC mode with
 * PKCS5 padding, using the bytes of the app's key resource as both key and IV. Text under that key
 * must come back, while a changed key and plain Base64 that is not such text must give "".
 */
package app.handlers;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.Base64;
import com.galridor.marathi.R;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Decryption of the stored database text. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Returns Base64 of the ciphertext of text; keyShift 0 uses the app's key unchanged.
     */
    static String encrypt(Context c, String text, int keyShift) throws Exception {
        byte[] key = Base64.decode(c.getString(R.string.txt_toast), 0);
        // A nonzero shift changes only the first key byte; the same array is also the IV, so that
        // changes too.
        key[0] += keyShift;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), 0);
    }

    /** Text encrypted with the app's key comes back; anything else gives "". */
    @Test
    public void decryptsStoredTextElseEmpty() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = new DatabaseHelper(c);
        assertEquals("मराठी बातम्या", helper.decryptStored(encrypt(c, "मराठी बातम्या", 0)));
        // A wrong key must give "" instead of an exception or other text.
        assertEquals("", helper.decryptStored(encrypt(c, "मराठी बातम्या", 1)));
        assertEquals("", helper.decryptStored("AAAAAAAAAAAAAA=="));
    }
}
