// Stand-in for the Weather model of the unserved library com.kwabenaberko.openweathermaplib, written from its
// callers (ClockWeatherFrag, WeatherWidget): one entry of the answer's "weather" list.
package com.kwabenaberko.openweathermaplib.models.common;

public class Weather {

    private final String description;

    public Weather(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
