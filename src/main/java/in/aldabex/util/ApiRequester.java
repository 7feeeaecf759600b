/*
 * Wraps one blocking HTTP exchange: sendRequest hands the method, URL, token, content type and the
 * body's text to AppUtils.openApiConnection, reads the status, then reads the body from the input
 * or the error stream. IOExceptions are turned into a status and message, so the caller branches
 * on statusCode instead of catching them. Because the call waits for the answer or a timeout, it
 * belongs off the main thread.
 */
package in.aldabex.util;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;

/**
 * Makes one JSON call to the backend and turns every outcome into an ApiResponseModel: the
 * status and body of any answer, 504 on a timeout, 400 on any other failure.
 */
public class ApiRequester {

    private final Context context;

    public ApiRequester(Context context) {
        this.context = context;
    }

    /**
     * The token goes as a bearer when there is one; the body (a JSONObject or JSON text) is sent
     * as it is, and a null body sends none.
     */
    public ApiResponseModel sendRequest(String url, String token, String method, Object body) {
        ApiResponseModel responseModel = new ApiResponseModel();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) AppUtils.openApiConnection(method, url, token,
                    "application/json; charset=UTF-8", body == null ? null : body.toString());
            responseModel.statusCode = connection.getResponseCode();
            // Error statuses carry their message in the error stream.
            responseModel.responseMessage = AppUtils.readStreamToString(responseModel.statusCode < 400
                    ? connection.getInputStream() : connection.getErrorStream());
        } catch (SocketTimeoutException e) {
            responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            responseModel.responseMessage = context.getString(R.string.connection_timeout);
        } catch (IOException e) {
            responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
            responseModel.responseMessage = e.getMessage() != null ? e.getMessage()
                    : context.getString(R.string.bad_request_error);
        } finally {
            // Disconnecting in finally releases the connection after a failure as well as after a
            // success.
            if (connection != null) connection.disconnect();
        }
        return responseModel;
    }
}
