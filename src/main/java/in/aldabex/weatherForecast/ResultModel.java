/*
 * One holder serves two different answers, so an instance usually has only some fields set (either
 * the current-weather fields or result) and the rest null. Every value is text, humidity and
 * rain_fall included, so the screen shows them as given or parses them itself.
 */
package in.aldabex.weatherForecast;

/**
 * Result of the weather requests. The current weather answer fills the display fields; the forecast
 * answer fills result with the forecast JSON as a string.
 */
public class ResultModel {
    /**
     * Temperature text; may end with the HTML entity &#8451;.
     */
    private String min_temp;
    private String description;
    private String location;
    private String humidity;
    private String rain_fall;
    /**
     * Speed followed by a four-character unit, for example "3.6 m/s".
     */
    private String wind_speed;
    private String icon;
    /**
     * The forecast JSON is still a string here and has to be parsed again, as a
     * WeatherForecastModel, before use.
     */
    private String result;

    public String getMin_temp() {
        return min_temp;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getRain_fall() {
        return rain_fall;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public String getIcon() {
        return icon;
    }

    public String getResult() {
        return result;
    }
}
