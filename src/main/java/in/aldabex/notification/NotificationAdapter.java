/*
 * Shows notifications in a RecyclerView and lets the user delete one through a confirm dialog and
 * a background POST. onBindViewHolder fills each row and wires two tap areas. The primary area
 * reports the row index to the OnItemClickListener. The secondary area saves the row's id and
 * index in adapter fields and opens a yes/no dialog. On yes, with a network available, a
 * ClearNotificationTask sends the id on a worker thread. Back on the UI thread, it removes the row
 * from the shared list only when the server answers with a JSON array whose first status is 1.
 */
package in.aldabex.notification;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class NotificationAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The constructor keeps this reference as given, so the delete task removes items from the
     * caller's own list.
     */
    ArrayList<NotificationModel> notifications;
    /**
     * Set when a delete is tapped, and copied by each ClearNotificationTask when it is created.
     */
    String notificationId = "";
    /**
     * Index of the row last chosen for delete. Each ClearNotificationTask takes its row from it
     * when created.
     */
    int selectedPosition;
    /**
     * Gets the row index captured at bind time whenever a row's primary area is tapped.
     */
    OnItemClickListener listener;

    public NotificationAdapter(Context context, OnItemClickListener listener, ArrayList<NotificationModel> notifications) {
        this.listener = listener;
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    /**
     * Callback for taps on a row's primary area; position is the index the row had when it was
     * last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed so the layout's params are resolved against it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_item, viewGroup, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        holder.titleView.setText(notifications.get(i).getTitle());
        holder.descriptionView.setText(notifications.get(i).getBody());
        holder.dateView.setText(AppUtils.formatDateTimeForDisplay(notifications.get(i).getCreated_at()));
        // is_read must be non-null here; exactly "1" gives a read card the screen background, and
        // any other value, such as "0", gets the grey unread colour.
        if (notifications.get(i).getIs_read().equals("1"))
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.screen_background));
        else
            holder. cardView.setCardBackgroundColor(context.getResources().getColor(R.color.on_select_grey));
        // Both listeners capture i, the index at bind time, so a row that shifts after a removal
        // must be rebound before its taps point at the right item.
        holder.primaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(i);
            }
        });

        holder.secondaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both values are saved here: the id goes into the request body, and the index
                    // picks the model object the task later searches for.
                    notificationId = notifications.get(i).getId();
                    selectedPosition = i;
                    AlertDialog.Builder deleteCartDialog = new AlertDialog.Builder(context);
                    // Not cancelable, so the dialog closes only through its yes or no button.
                    deleteCartDialog.setCancelable(false);
                    deleteCartDialog.setMessage(context.getResources().getString(R.string.delete_notification));
                    deleteCartDialog.setPositiveButton(context.getResources().getString(R.string.text_yes),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The cast requires the adapter to have been built with an Activity
                            // context.
                            boolean connected = AppUtils.isNetworkAvailable((Activity) context);

                            if (!connected) {
                                Toast.makeText(context, context.getResources().getString(R.string.internet_connection),Toast.LENGTH_SHORT).show();
                            } else {
                                // AsyncTask must be created and executed on the UI thread, which
                                // this click handler runs on; each task instance runs only once.
                                ClearNotificationTask clearNotificationTask = new ClearNotificationTask();
                                clearNotificationTask.execute();


                            }

                            dialog.dismiss();
                        }
                    });
                    deleteCartDialog.setNegativeButton(context.getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = deleteCartDialog.create();
                    alertDialog.show();

                } catch (Exception e) {
                    // Any failure while building or showing the dialog is printed, and the tap has
                    // no further effect.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    final class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView dateView;
        TextView dateIconView;
        TextView descriptionView;
        private ConstraintLayout primaryLayout;
        private ConstraintLayout secondaryLayout;
        private CardView cardView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.notificationTitle);
            dateView = itemView.findViewById(R.id.notificationDateTextView);
            descriptionView = itemView.findViewById(R.id.notificationDescriptionTextView);
            dateIconView = itemView.findViewById(R.id.notificationDateIconTextView);
            primaryLayout = itemView.findViewById(R.id.constarintprimary);
            secondaryLayout = itemView.findViewById(R.id.constarintsecondry);
            cardView=itemView.findViewById(R.id.carview_mainview);
        }

    }

    /**
     * Sends one delete request; ApiResponseModel carries the HTTP status and body from the worker
     * thread to onPostExecute.
     */
    final class ClearNotificationTask extends AsyncTask<Void, ApiResponseModel, ApiResponseModel> {
        private final String notificationId = NotificationAdapter.this.notificationId;
        /**
         * Holds the model object rather than the index, so onPostExecute can find the row even if
         * the list shifted during the request; throws IndexOutOfBoundsException at creation if
         * selectedPosition is outside the list.
         */
        private final NotificationModel notification = notifications.get(selectedPosition);

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {

            String authUserToken = AppUtils.getStrippedToken("customer_token");
            ApiResponseModel deleteNotificationModel = new ApiResponseModel();

            JSONObject requestJson = new JSONObject();
            JSONObject params = new JSONObject();
            HttpURLConnection httpUrlConnection = null;
            try {
                // The request body sent is {"notification_id": id}, built from params.
                params.put("notification_id", notificationId);

                new StringBuilder("RequestJson: ").append(requestJson.toString());
                AppUtils.verboseLogD();


                httpUrlConnection = (HttpURLConnection) AppUtils.openApiConnection("POST", "https://www.store.example/rest/V1/notification/clear", authUserToken, "application/json; charset=UTF-8", AppUtils.toRequestBody(params));
                deleteNotificationModel.statusCode = httpUrlConnection.getResponseCode();
                // A 200 reads the normal stream; any other code, including other 2xx codes, reads
                // the error stream.
                deleteNotificationModel.responseMessage = AppUtils.readStreamToString((httpUrlConnection.getResponseCode() == 200) ? httpUrlConnection.getInputStream() : httpUrlConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts are reported as 504 with the localized timeout text, so onPostExecute
                // can single them out.
                deleteNotificationModel.statusCode = 504;
                deleteNotificationModel.responseMessage = context.getResources().getString(R.string.connection_timeout);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // Other I/O and JSON failures become 400 with the exception message;
                // String.valueOf turns a null message into the text "null".
                deleteNotificationModel.statusCode = 400;
                deleteNotificationModel.responseMessage = String.valueOf(e.getMessage());
            } finally {
                // Disconnecting in finally releases the connection both on success and after each
                // caught failure.
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }

            return deleteNotificationModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);

            if (apiResponseModel != null) {
                try {
                    // Parses the body only to learn its shape: JSONObject, JSONArray, or some
                    // other value such as a bare string; empty or unreadable text throws
                    // JSONException, and the catch turns that into the bad-request toast.
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();

                    AppUtils.verboseLogD();
                    AppUtils.verboseLogD();


                    // The status checks come before the shape checks, so a 504 shows the timeout
                    // toast and a 401 shows nothing, whatever the body holds.
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout),Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        // unauthorized: nothing is shown
                    } else if (json instanceof JSONObject) {//you have an object

                        JSONObject jsonObject = new JSONObject(apiResponseModel.responseMessage);
                        // getString throws JSONException when "message" is absent, which leads to
                        // the bad-request toast instead.
                        String message = jsonObject.getString("message");
                        Toast.makeText(context, message,Toast.LENGTH_LONG).show();

                        AppUtils.verboseLogD();

                    } else if (json instanceof JSONArray) {//you have an array
                        JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);
                        // Only the first element counts; an empty array throws JSONException and
                        // shows the bad-request toast.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        int status = jsonObject.optInt("status");
                        jsonObject.optString("message");
                        // Example: [{"status":1,"message":"ok"}] removes the row, while status 0
                        // or a missing status (optInt gives 0) leaves the list unchanged and shows
                        // no toast.
                        if (1 == status) {
                            AppUtils.verboseLog();
                            // NotificationModel defines no equals, so indexOf matches this exact
                            // object; -1 means the row is already gone and nothing changes.
                            int position = notifications.indexOf(notification);
                            if (position >= 0) {
                                notifications.remove(position);
                                NotificationAdapter.this.notifyItemRemoved(position);
                                // Rebinds the rows from position onward, so their click listeners
                                // capture their new, shifted indices.
                                NotificationAdapter.this.notifyItemRangeChanged(position, notifications.size());
                            }
                        }
                    } else {
                        // Reached for bodies that parse to neither an object nor an array, such as
                        // plain text from a 400.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
                }
            }else if (apiResponseModel != null) {
                throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
            }
        }
    }

}
