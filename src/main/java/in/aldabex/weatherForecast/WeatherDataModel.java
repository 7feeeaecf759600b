package in.aldabex.weatherForecast;

/**
 * One weather condition of a forecast entry; icon is an OpenWeatherMap icon code such as "10d".
 */
public class WeatherDataModel {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
