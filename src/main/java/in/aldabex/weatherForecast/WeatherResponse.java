package in.aldabex.weatherForecast;

/**
 * Answer of the current weather request. The screen reads the fields directly: status "1" with a
 * result updates the view, any other status shows the message.
 */
public class WeatherResponse {
    public String status;
    public String message;
    public ResultModel result;
}
