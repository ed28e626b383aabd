/*
 * Opens a local SQLite database and decrypts Base64 AES text with a key read from a string
 * resource. decryptStored fetches the key with loadKey, passes it to decryptAes, and turns any
 * checked failure into an empty string; onUpgrade only drops tables.
 */
package app.handlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.galridor.marathi.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DatabaseHelper extends SQLiteOpenHelper {

    public Context context;

    public DatabaseHelper(Context context) {
        // Version 1 is compared with the version stored in the file: a new file gets onCreate,
        // which creates nothing, and a lower stored version triggers onUpgrade.
        super(context, "gujdatabase.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        // Drops the four tables if they exist; nothing creates them again afterwards, so the
        // database is left without them.
        database.execSQL("DROP TABLE IF EXISTS s");
        database.execSQL("DROP TABLE IF EXISTS nps");
        database.execSQL("DROP TABLE IF EXISTS cat");
        database.execSQL("DROP TABLE IF EXISTS stu");
    }

    public String loadKey() {
        // The resource text is Base64, and its decoded bytes become the key string using the
        // platform default charset.
        byte[] data = Base64.decode(context.getString(R.string.txt_toast), Base64.DEFAULT);
        return new String(data);
    }

    /**
     * Callers cannot tell a failed decryption from an empty plaintext, since both return an empty
     * string; only checked exceptions are caught, so runtime exceptions still propagate.
     */
    public String decryptStored(String stored_data) {
        try {
            String key = loadKey();
            String unencrypted_data = decryptAes(stored_data, key);
            return unencrypted_data;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String decryptAes(String encrypted_data, String key)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        byte[] data = Base64.decode(encrypted_data, Base64.DEFAULT);
        // The AES key is always 16 bytes: longer key text is cut and shorter text is padded with
        // zero bytes, so a 10-byte key leaves bytes 10 to 15 as zero.
        byte[] aes_key = new byte[16];
        byte[] key_string_bytes = key.getBytes("UTF-8");
        int len = Math.min(key_string_bytes.length, aes_key.length);
        System.arraycopy(key_string_bytes, 0, aes_key, 0, len);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key bytes also serve as the IV.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                        aes_key,
                        "AES"),
                new IvParameterSpec(aes_key));
        // doFinal checks and strips the PKCS5 padding, so a wrong key or damaged data usually
        // fails here with BadPaddingException.
        byte[] decrypted = cipher.doFinal(data);
        return new String(decrypted, "UTF-8");
    }
}
