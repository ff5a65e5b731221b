// Stand-in for the CurrentWeather model of the unserved library com.kwabenaberko.openweathermaplib, written from
// its callers (ClockWeatherFrag, WeatherWidget): the fields of a current-weather answer that the code reads, read
// from the answer's JSON (a missing field throws JSONException, which the helper reports as a failure).
package com.kwabenaberko.openweathermaplib.models.currentweather;

import com.kwabenaberko.openweathermaplib.models.common.Weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CurrentWeather {

    public static class Coord {
        public final double lon;
        public final double lat;

        Coord(JSONObject json) throws JSONException {
            lon = json.getDouble("lon");
            lat = json.getDouble("lat");
        }
    }

    public static class Sys {
        private final String country;

        Sys(JSONObject json) throws JSONException {
            country = json.getString("country");
        }

        public String getCountry() {
            return country;
        }
    }

    public static class Main {
        private final double temp;
        private final double tempMax;
        private final double pressure;
        private final double humidity;

        Main(JSONObject json) throws JSONException {
            temp = json.getDouble("temp");
            tempMax = json.getDouble("temp_max");
            pressure = json.getDouble("pressure");
            humidity = json.getDouble("humidity");
        }

        public double getTemp() {
            return temp;
        }

        public double getTempMax() {
            return tempMax;
        }

        public double getPressure() {
            return pressure;
        }

        public double getHumidity() {
            return humidity;
        }
    }

    public static class Wind {
        private final double speed;
        private final double deg;

        Wind(JSONObject json) throws JSONException {
            speed = json.getDouble("speed");
            deg = json.getDouble("deg");
        }

        public double getSpeed() {
            return speed;
        }

        public double getDeg() {
            return deg;
        }
    }

    public static class Clouds {
        private final double all;

        Clouds(JSONObject json) throws JSONException {
            all = json.getDouble("all");
        }

        public double getAll() {
            return all;
        }
    }

    private final List<Weather> weather = new ArrayList<>();
    private final String name;
    private final long id;
    private final Coord coord;
    private final Sys sys;
    private final Main main;
    private final Wind wind;
    private final Clouds clouds;

    /**
     * Every field read here must be present: getDouble, getString and getJSONObject throw
     * JSONException on a missing key, so a reply without, say, wind.deg or sys.country becomes
     * onFailure, whereas the library's Gson-mapped model leaves absent fields unset and still
     * reports success.
     */
    public CurrentWeather(JSONObject json) throws JSONException {
        JSONArray list = json.getJSONArray("weather");
        for (int i = 0; i < list.length(); i++) {
            weather.add(new Weather(list.getJSONObject(i).getString("description")));
        }
        name = json.getString("name");
        id = json.getLong("id");
        coord = new Coord(json.getJSONObject("coord"));
        sys = new Sys(json.getJSONObject("sys"));
        main = new Main(json.getJSONObject("main"));
        wind = new Wind(json.getJSONObject("wind"));
        clouds = new Clouds(json.getJSONObject("clouds"));
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public Coord getCoord() {
        return coord;
    }

    public Sys getSys() {
        return sys;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Clouds getClouds() {
        return clouds;
    }
}
