/*
 * One forecast entry as Gson fills it. dt is a Unix time in seconds, main holds the minimum and
 * maximum temperatures, and weather lists the conditions, of which WeatherAdapter uses only the
 * first icon. The weather list starts empty, so an object built without it still returns a list.
 */
package in.aldabex.weatherForecast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One three-hour entry of the OpenWeatherMap five-day forecast: its time in seconds, its
 * temperatures and its weather conditions.
 */
public class ListModel {
    private long dt;
    private MainModel main;
    private List<WeatherDataModel> weather = new ArrayList<>();

    public long getDt() {
        return dt;
    }

    public MainModel getMain() {
        return main;
    }

    public List<WeatherDataModel> getWeather() {
        return weather;
    }

    /**
     * Temperatures of one entry, in Kelvin. The forecast keeps OpenWeatherMap's own key names,
     * which differ from the getters.
     */
    public static class MainModel {
        @SerializedName("temp_min")
        private double tempMin;
        @SerializedName("temp_max")
        private double tempMax;

        public double getTempMin() {
            return tempMin;
        }

        public double getTempMax() {
            return tempMax;
        }
    }
}
