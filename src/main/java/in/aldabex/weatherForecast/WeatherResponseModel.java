package in.aldabex.weatherForecast;

/**
 * Answer of the forecast request; its result carries the forecast JSON as a string.
 */
public class WeatherResponseModel {
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }
}
