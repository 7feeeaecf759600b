/*
 * RecyclerView adapter over a list of ListModel entries: onCreateViewHolder inflates one item
 * layout, the holder keeps its three views, and onBindViewHolder fills them from the entry at that
 * position. The list is held by reference, not copied, so a caller that changes it must notify the
 * adapter. Picasso loads the icons asynchronously from OpenWeatherMap's image URL and shows a
 * placeholder until they arrive.
 */
package in.aldabex.weatherForecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.ArrayList;

/**
 * One day's forecast entries in a horizontal list: the time of each three-hour entry, its weather
 * icon and its temperatures in Celsius.
 */
public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.ForecastViewHolder> {
    private Context context;
    private ArrayList<ListModel> items;

    public WeatherAdapter(Context context, ArrayList<ListModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_forecast_item, parent, false);
        return new ForecastViewHolder(v);
    }

    /**
     * The time is shown in the same zone the detail screen groups the days by; temperatures come
     * in Kelvin and are turned into Celsius as the detail screen does (minus 273).
     */
    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {
        ListModel item = items.get(position);
        // dt is in seconds, so it is multiplied by 1000 to give milliseconds; the pattern "hh:mm
        // a" then shows a time such as 03:00 PM.
        holder.timeText.setText(AppUtils.formatMillisInIst(item.getDt() * 1000L, "hh:mm a"));
        // The cast truncates before subtracting: a minimum of 300.9 K becomes 300 - 273 = 27,
        // shown before the slash, with the maximum after it.
        holder.temperatureText.setText(((int) item.getMain().getTempMin() - 273) + "/" + ((int) item.getMain().getTempMax() - 273) + "\u00b0 C");
        // Only the first condition's icon is used; with no condition or no icon, no image is
        // requested.
        if (item.getWeather() != null && !item.getWeather().isEmpty() && item.getWeather().get(0).getIcon() != null) {
            Picasso.get().load("http://openweathermap.org/img/w/" + item.getWeather().get(0).getIcon() + ".png")
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(holder.weatherIcon, null);
        }
    }

    static final class ForecastViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, temperatureText;
        ImageView weatherIcon;

        ForecastViewHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.time);
            weatherIcon = v.findViewById(R.id.weather_icon);
            temperatureText = v.findViewById(R.id.temperatureTextView);
        }
    }
}
