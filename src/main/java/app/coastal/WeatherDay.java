package app.coastal;

import java.io.Serializable;

/**
 * One day of the weather forecast, as the forecast service gives it. Stored with the other days
 * of a landing centre in WeatherData.txt, so it is Serializable.
 */
public class WeatherDay implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dt;
    private String time;
    private String humidity;
    private String dayTemp;
    private String minTemp;
    private String maxTemp;
    private String icon;
    private String description;
    private String lastUpdated;

    /** The forecast's Unix time, as given. */
    public void setDt(String dt) {
        this.dt = dt;
    }

    /** The forecast's date, formatted for display. */
    public void setTime(String time) {
        this.time = time;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public void setDayTemp(String dayTemp) {
        this.dayTemp = dayTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
