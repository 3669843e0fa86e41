/*
 * Requests a session token with method authtoken and turns the response into the session entry of
 * the data store. getDataStoreInfo Base64-decodes responseHandler.responseData and decrypts it
 * with the RSA public key of the first certificate in the pps.1.der asset. The cleartext becomes
 * the session token, with an expiry 30 minutes after decoding. Both are nested under
 * ppskit_auth_datastore, the same keys from which buildSig, CheckRestore and CheckReward read the
 * token.
 */
package com.velvovan.ppsKit;

import android.util.Log;

import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSObject;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.cocos2d.utils.Base64;

public class AuthToken extends APICall
{
    /**
     * These key names are shared with the other calls, which look up the session token through
     * them.
     */
    public static final String PPSKIT_AUTH_DATASTORE_KEY = "ppskit_auth_datastore";
    public static final String PPSKIT_AUTH_SESSION_KEY = "ppskit_auth_session";
    public static final String PPSKIT_AUTH_SESSION_EXPIRE = "ppskit_auth_expire";
    public static final String PPSKIT_AUTH_NOTIFICATION = "ppskit_auth_notification";

    public AuthToken() {
        apiMethod = "authtoken";
        TAG = "AuthToken";
    }

    public static AuthToken apicall() {
    	AuthToken apicall = new AuthToken();

        return apicall;
    }

    public String mSessionToken;
    public Date mSessionExpireTime;

    @Override
    public NSDictionary getDataStoreInfo()
    {
	    NSDictionary ret = null;
	    String responseStr = responseHandler.responseData;
	    // A null response yields a null result, with no logging.
	    if (responseStr == null) {
	    }
	    else {
	        // decrypt response string here, using the RSA public key of the bundled certificate
	        InputStream fis;
	        try {
	            fis = NSObject.sharedActivity.getAssets().open("pps.1.der");
				
	            CertificateFactory certfact = CertificateFactory.getInstance("X.509");
				Collection<? extends Certificate> c = certfact.generateCertificates(fis);
				Iterator<? extends Certificate> i = c.iterator();
				// Only the first certificate in the file is used; a file with none yields null.
				if (i.hasNext()) {
					Certificate cert = i.next();
					PublicKey pubkey = cert.getPublicKey();

					// Decrypting with the public key recovers only data that was produced with the
					// matching private key, so a tampered response fails with BadPaddingException.
					Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	                rsaCipher.init(Cipher.DECRYPT_MODE,  pubkey);
	                byte[] ciphertext = Base64.decode(responseStr);
	                byte[] cleartext = rsaCipher.doFinal(ciphertext);
	                // The token text is built with the platform default charset, the same charset
	                // buildSig uses for the key bytes.
	                mSessionToken = new String(cleartext);
	                // session expires 30 minutes from now
	                Calendar cal = Calendar.getInstance();
	                cal.add(Calendar.MINUTE, 30);
	                mSessionExpireTime = cal.getTime();
	                ret = mSessionToken == null ? null : NSDictionary.dictionaryWithObject(
	                    AuthToken.PPSKIT_AUTH_DATASTORE_KEY,
	                    NSDictionary.dictionaryWithObjectsAndKeys(
	                        AuthToken.PPSKIT_AUTH_SESSION_KEY, mSessionToken,
	                        AuthToken.PPSKIT_AUTH_SESSION_EXPIRE, mSessionExpireTime
	                        ));
				}
			} catch (IOException e) {
				// Each failure is logged and the method returns null, so no session entry is
				// stored.
				Log.e(TAG, "Failed to load X509 Certificate: File IO error");
				e.printStackTrace();
			} catch (CertificateException e) {
				Log.e(TAG, "Failed to load X509 Certificate: Format error");
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, "Algorithm Not Found");
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				Log.e(TAG, "PKCS1Padding type not found");
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				Log.e(TAG, "Public Key is not valid");
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				Log.e(TAG, "Illegal Block Size");
				e.printStackTrace();
			} catch (BadPaddingException e) {
				Log.e(TAG, "Bad Padding");
				e.printStackTrace();
			}
	    }
	    return ret;
    }

}
