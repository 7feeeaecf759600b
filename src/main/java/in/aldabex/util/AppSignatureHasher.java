/*
 * Produces the short app hash that a retrieved SMS must carry. getHashes reads every signing
 * certificate of this package and passes the text "package certificate" to hash, which digests it
 * with SHA-256 and shortens it. The result stays the same while the package name and signing key
 * do, so it can be computed once.
 */
package in.aldabex.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character hash of this app's package and signing certificate that the login
 * code SMS must end with for the phone to hand it to the app.
 */
public class AppSignatureHasher extends ContextWrapper {

    /**
     * 9 bytes are 72 bits; Base64 uses 6 bits per character, so 72 / 6 = 12 characters, and the
     * last one is cut off to leave 11.
     */
    private static final int HASH_BYTES = 9;
    private static final int HASH_CHARS = 11;

    public AppSignatureHasher(Context context) {
        super(context);
    }

    /** One hash for each signing certificate. */
    public ArrayList<String> getHashes() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // An unsigned package (a test host) has no certificates and so no hash.
            if (signatures == null) return hashes;
            for (Signature signature : signatures) {
                hashes.add(hash(getPackageName() + " " + signature.toCharsString()));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashes;
    }

    /** SHA-256 of "package signature", first 9 bytes, Base64 without padding, 11 characters. */
    private static String hash(String appInfo) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hashBytes = Arrays.copyOfRange(digest.digest(appInfo.getBytes(StandardCharsets.UTF_8)), 0, HASH_BYTES);
        String base64Hash = Base64.encodeToString(hashBytes, Base64.NO_PADDING | Base64.NO_WRAP);
        return base64Hash.substring(0, HASH_CHARS);
    }
}
