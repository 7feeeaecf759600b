/*
 * Carries one weather reading as text fields plus optional coordinates and a numeric code, and
 * passes it between Android components as a Parcelable. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them, because a Parcel is read back by
 * position; the CREATOR hands each incoming Parcel to that constructor. The static tables pair
 * named integer indices with background drawables, so a caller holding one of those indices can
 * fetch the matching image from weatherBackgroundImage.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.R;

public class WeatherModel implements Parcelable{
    /**
     * Icon code strings that come in pairs, such as ICON_13N and ICON_13D, which differ only in
     * their final letter.
     */
    public static final String ICON_13N = "13n";
    public static final String ICON_10N = "10n";
    public static final String ICON_09N = "09n";
    public static final String ICON_04N = "04n";
    public static final String ICON_03N = "03n";
    public static final String ICON_02N = "02n";
    public static final String ICON_01N = "01n";
    public static final String ICON_50N = "50n";
    public static final String ICON_11N = "11n";
    public static final String ICON_50D = "50d";
    public static final String ICON_04D = "04d";
    public static final String ICON_02D = "02d";
    public static final String ICON_01D = "01d";
    public static final String ICON_03D = "03d";
    public static final String ICON_09D = "09d";
    public static final String ICON_10D = "10d";
    public static final String ICON_13D = "13d";
    public static final String ICON_11D = "11d";

    /**
     * Indices into weatherBackgroundImage
     */
    public static final int SUNNY = 0; //sunny
    public static final int NIGHT = 1; //night
    public static final int PARTLY_CLOUDY_DAY = 2;
    public static final int PARTLY_CLOUDY_NIGHT = 3;
    public static final int SCATTERED_DAY = 4;
    public static final int SCATTERED_NIGHT = 5;
    public static final int BROKEN_CLOUDY_DAY = 6;
    public static final int BROKEN_CLOUDY_NIGHT = 7;
    public static final int LIGHT_RAIN_DAY = 8;
    public static final int LIGHT_RAIN_NIGHT = 9;
    public static final int RAINY_DAY = 10;
    public static final int RAINY_NIGHT = 11;
    public static final int THUNDER_STORM_DAY = 12;
    public static final int THUNDER_STORM_NIGHT = 13;
    public static final int SNOW_DAY = 14;
    public static final int SNOW_NIGHT = 15;
    public static final int WIND_DAY = 16;
    public static final int WIND_NIGHT = 17;
    public static final int FOG_DAY = 18;
    public static final int FOG_NIGHT = 19;

    /**
     * Base address ending in a slash, so a file name can be appended without adding a separator.
     */
    public static final String OPEN_WEATHER_URL = "http://openweathermap.org/img/w/";

    /**
     * Twenty drawables, one for each index constant from 0 to 19 above, so the entries must stay
     * in index order. WIND_DAY and WIND_NIGHT both resolve to the same wind image. A new index
     * constant needs a drawable appended here, or a lookup with it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] weatherBackgroundImage = {
            R.drawable.weather_sunny,
            R.drawable.weather_night,
            R.drawable.weather_broken_cloud_day,
            R.drawable.weather_partly_cloudy_night,
            R.drawable.weather_scattered_day,
            R.drawable.weather_broken_cloud_night,
            R.drawable.weather_broken_cloud_day,
            R.drawable.weather_broken_cloud_night,
            R.drawable.weather_light_rain_day,
            R.drawable.weather_light_rain_night,
            R.drawable.weather_rainy_day,
            R.drawable.weather_rainy_night,
            R.drawable.weather_thunderstorm_day,
            R.drawable.weather_thunderstorm_night,
            R.drawable.weather_snow_day,
            R.drawable.weather_snow_night,
            R.drawable.weather_wind,
            R.drawable.weather_wind,
            R.drawable.weather_fog_day,
            R.drawable.weather_fog_day
    };

    private String title;
    private String min_temp;
    private String max_temp;
    private String humidity;
    private String wind_speed;
    private String date;
    private String sunrise;
    private String sunset;
    private String icon;
    private String location;
    /**
     * Boxed so that a missing coordinate can be null; writeToParcel records that case with a
     * presence byte.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int cod;

    public int getCod() {
        return cod;
    }

    public void setCod(int cod) {
        this.cod = cod;
    }

    /**
     * Leaves every String and Double null and cod at 0 for the setters to fill.
     */
    public WeatherModel() {
    }

    /**
     * Any reordering on either side shifts every later value into the wrong field.
     */
    protected WeatherModel(Parcel in) {
        title = in.readString();
        min_temp = in.readString();
        max_temp = in.readString();
        humidity = in.readString();
        wind_speed = in.readString();
        date = in.readString();
        sunrise = in.readString();
        sunset = in.readString();
        icon = in.readString();
        location = in.readString();
        // A 0 flag means no double follows, so the next read is already latitude's flag; for
        // example, a null longitude with latitude 12.5 is read as flag 0, then flag 1, then 12.5.
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        cod = in.readInt();
    }

    /**
     * Android calls this to rebuild single instances and typed arrays of them when unparceling.
     */
    public static final Creator<WeatherModel> CREATOR = new Creator<WeatherModel>() {
        @Override
        public WeatherModel createFromParcel(Parcel in) {
            return new WeatherModel(in);
        }

        @Override
        public WeatherModel[] newArray(int size) {
            return new WeatherModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMin_temp() {
        return min_temp;
    }

    public void setMin_temp(String min_temp) {
        this.min_temp = min_temp;
    }

    public String getMax_temp() {
        return max_temp;
    }

    public void setMax_temp(String max_temp) {
        this.max_temp = max_temp;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(min_temp);
        dest.writeString(max_temp);
        dest.writeString(humidity);
        dest.writeString(wind_speed);
        dest.writeString(date);
        dest.writeString(sunrise);
        dest.writeString(sunset);
        dest.writeString(icon);
        dest.writeString(location);
        // A presence byte precedes each Double because writeDouble takes a primitive, and unboxing
        // a null would throw NullPointerException.
        if (longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(longitude);
        }
        if (latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(latitude);
        }
        // cod goes last, matching the final readInt in the Parcel constructor.
        dest.writeInt(cod);
    }
}
