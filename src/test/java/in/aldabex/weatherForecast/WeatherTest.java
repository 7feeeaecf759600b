/*
 * Opens the weather screen for a new user whose profile names a state and district, with no device
 * location. It checks today's header, the five day labels, the layout of the last day's
 * temperature, and the three-hourly lists behind the day tabs. Values are read from the activity
 * by id after the drawer opens the screen.
 */
package in.aldabex.weatherForecast;

import android.app.Activity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import in.aldabex.R;
import in.aldabex.Screens;

import static in.aldabex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The weather screen from the drawer: today's weather and five days' forecast where the user said they farm. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherTest extends Screens.WithBackend {

    @Test
    public void showsTodayAndFiveDaysForTheStoredDistrict() throws Exception {
        // A new user with Haryana and its first district (Karnal) as the profile's place.
        Activity home = Screens.newUserToHome(backend, "9000013401", 2, "132001");
        // The extra wait lets the forecast load before its labels are read.
        Screens.drawer(home, R.id.weather_forecast, 1000);
        // The device gave no location: the profile's district (Karnal) decides the station.
        assertEquals("Karnal, Haryana 13\u00b0C Few Clouds 58", text(home, R.id.stateLabel) + " " + text(home, R.id.temperatureLabel)
                + " " + text(home, R.id.weatherTypeLabel) + " " + text(home, R.id.weatherdeial_text_humidiyPercent));
        // The minimum and maximum labels join the number, a degree sign, a space and C.
        assertEquals("13\u00b0 C 25\u00b0 C", text(home, R.id.minTemperatureLabel) + " " + text(home, R.id.maxTemperatureLabel));
        // Weekday names are computed in India time rather than the host's zone. Near midnight, the
        // two zones can name different days.
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
        weekday.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals(weekday.format(new Date()), text(home, R.id.weather_tv_sunday));
        // Today counts as the first of the five days, so the fifth is four days on: 4 × 86,400,000
        // ms = 345,600,000 ms ahead.
        assertEquals(weekday.format(new Date(System.currentTimeMillis() + 4 * 86400000L)), text(home, R.id.weather_tv_fifthday));
        Screens.snap(home, "weather");
        // Each day's row keeps its right-hand temperature whole, clear of the edge and the scroll bar drawn there.
        View lastMin = home.findViewById(R.id.weather_tv_mintemp_fifthday);
        int[] at = new int[2];
        lastMin.getLocationOnScreen(at);
        // The label's left edge plus its width plus the scroll bar's width must fit within the
        // root view's width.
        assertTrue(at[0] + lastMin.getWidth() + ViewConfiguration.get(home).getScaledScrollBarSize() <= lastMin.getRootView().getWidth());

        // Three-hourly entries of today are listed; a day's tab shows that day's list instead.
        RecyclerView today = home.findViewById(R.id.weather_rv_sunday);
        RecyclerView secondDay = home.findViewById(R.id.weather_rv_secondday);
        // Eight entries at three-hour steps cover a whole day: 24 / 3 = 8.
        assertEquals(8, today.getAdapter().getItemCount());
        // The first entry is midnight.
        assertEquals("12:00 AM", ((TextView) today.getLayoutManager().findViewByPosition(0).findViewById(R.id.time)).getText().toString());
        Screens.click(home, R.id.weather_rl_secondDay);
        // Choosing the second day hides today's list and shows that day's list in its place.
        assertEquals(View.GONE, today.getVisibility());
        assertEquals(View.VISIBLE, secondDay.getVisibility());
        assertEquals(8, secondDay.getAdapter().getItemCount());
    }
}
