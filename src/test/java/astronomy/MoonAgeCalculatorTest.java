package astronomy;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class MoonAgeCalculatorTest {

    private static MoonAgeCalculator at(String utc) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = format.parse(utc);
        MoonAgeCalculator calculator = new MoonAgeCalculator();
        calculator.setDate(date);
        return calculator;
    }

    @Test
    public void ageCountsDaysSinceTheLastNewMoon() throws ParseException {
        // New moon 30 Dec 2024 22:27 UT; the next day is the first of the lunation.
        assertEquals(0.4, at("2024-12-31 07:00").getAge(), 0.5);
        // Full moon 23 Apr 2024 23:49 UT, 15.2 days after the new moon of 8 Apr 18:21 UT.
        assertEquals(15.2, at("2024-04-23 23:49").getAge(), 0.5);
    }

    @Test
    public void distanceIsInEarthRadii() throws ParseException {
        // Perigee 7 Apr 2024, 358,850 km; apogee 20 Apr 2024, 405,623 km; Earth radius 6,371 km.
        assertEquals(358850 / 6371.0, at("2024-04-07 17:50").getDistance(), 0.5);
        assertEquals(405623 / 6371.0, at("2024-04-20 02:09").getDistance(), 0.5);
    }
}
