/*
 * Uploads one image file to a backend endpoint as a multipart form POST and returns the outcome as
 * an ApiResponseModel instead of throwing. The file goes under the form field "image", and a
 * non-empty userId is added as a second text part named "adhar_number". The call uses OkHttp's
 * synchronous execute, so it blocks the calling thread until a response arrives or a 60-second
 * timeout expires. Failures are caught and mapped to a status code plus a message.
 */
package in.aldabex.common.helpers;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import in.aldabex.R;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.home.HomeActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

public class ImageUploader {

    private static final String TAG = "i";

    public static ApiResponseModel uploadImage(String userId, File file, String uploadUrl) {
        ApiResponseModel uploadResponse = new ApiResponseModel();
        try {
            // The media type defaults to image/jpeg, and only a name ending in lowercase "png"
            // switches it. Because endsWith is case-sensitive, "photo.PNG" and "a.gif" are both
            // sent as image/jpeg.
            String extension = "jpeg";
            if (file.getName().endsWith("png")) extension = "png";
            MediaType mediaType = MediaType.parse("image/" + extension);
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            MediaType type = MultipartBody.FORM;
            if (type == null) {
                throw new NullPointerException("type == null");
            } else if (!type.type().equals("multipart")) {
                throw new IllegalArgumentException("multipart != " + type);
            } else {
                multipartBodyBuilder.setType(type);
                // The part's filename is file.getName(), and its body is read from the file on
                // disk when the request is written.
                multipartBodyBuilder.addPart(MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(mediaType, file)));
                // TextUtils.isEmpty treats null like "", so a null or empty userId leaves only the
                // image part in the request.
                if (!TextUtils.isEmpty(userId)) {
                    byte[] bytes = userId.getBytes(Util.UTF_8);
                    multipartBodyBuilder.addPart(MultipartBody.Part.createFormData("adhar_number", null, RequestBody.create(null, bytes)));
                }
                Request.Builder requestBuilder = new Request.Builder().url(AppUtils.toBackendUrl(uploadUrl));
                if (multipartBodyBuilder.build().parts().isEmpty()) {
                    throw new IllegalStateException("Multipart body must have at least one part.");
                }
                Request request = requestBuilder.method("POST", multipartBodyBuilder
                        .build()).build();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // Connect and read each get 60 s. A read that stalls past that raises
                // SocketTimeoutException, which the second catch maps to 504.
                clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
                clientBuilder.readTimeout(60, TimeUnit.SECONDS);
                Response response = clientBuilder.build().newCall(request).execute();
                // Any HTTP status, including 4xx and 5xx, is stored unchanged. Only exceptions
                // produce the synthetic 400 and 504 codes below.
                uploadResponse.statusCode = response.code();
                // The whole body is read into memory and decoded with the platform default
                // charset. An empty body falls back to the HTTP reason phrase, for example "Not
                // Found".
                String result = new String(response.body().bytes());
                if (TextUtils.isEmpty(result)) result = response.message();
                uploadResponse.responseMessage = result;
                AppUtils.logDebug();
            }
        } catch (UnknownHostException | UnsupportedEncodingException e) {
            e.printStackTrace();
            uploadResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
            uploadResponse.responseMessage = e.getLocalizedMessage();
            Log.e(TAG, "Request Error: " + e.getLocalizedMessage());
        } catch (SocketTimeoutException | org.apache.http.conn.ConnectTimeoutException | ConnectException e) {
            e.printStackTrace();
            uploadResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            uploadResponse.responseMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : HomeActivity.appContext.getResources()
                    .getString(R.string.connection_timeout);
            Log.e(TAG, "Timeout Error: " + e.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            uploadResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
            uploadResponse.responseMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : HomeActivity.appContext.getResources()
                    .getString(R.string.bad_request_error);
            Log.e(TAG, "Other Error: " + e.getLocalizedMessage());
        }

        // The result is never null, since the model is created before the try block.
        return uploadResponse;
    }
}
