package in.aldabex.weatherForecast;

import java.util.ArrayList;
import java.util.List;

/**
 * The five-day forecast that arrives as a JSON string inside the forecast answer. cod "200" means
 * the list is valid.
 */
public class WeatherForecastModel {
    private String cod;
    private List<ListModel> list = new ArrayList<>();

    public String getCod() {
        return cod;
    }

    public List<ListModel> getList() {
        return list;
    }
}
