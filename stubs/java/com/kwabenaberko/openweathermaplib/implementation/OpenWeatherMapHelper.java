// Stand-in for OpenWeatherMapHelper of the unserved library com.kwabenaberko.openweathermaplib, written from its
// callers (ClockWeatherFrag, WeatherWidget): asks the current-weather API for a city in the set units with the
// API key (GET http://api.openweathermap.org/data/2.5/weather?q=&units=&appid=, on a background thread through
// the JVM's proxy setting) and answers the callback on the main thread: onSuccess with the parsed answer, or
// onFailure with the API's message when the status is not 200 (an unknown city is a 404) or the call fails.
package com.kwabenaberko.openweathermaplib.implementation;

import android.os.Handler;
import android.os.Looper;

import com.kwabenaberko.openweathermaplib.implementation.callbacks.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class OpenWeatherMapHelper {

    private static final String CURRENT_WEATHER = "http://api.openweathermap.org/data/2.5/weather";

    private final String apiKey;
    private String units;
    private final Handler main = new Handler(Looper.getMainLooper());

    public OpenWeatherMapHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void getCurrentWeatherByCityName(final String city, final CurrentWeatherCallback callback) {
        final String requestUnits = units;
        new Thread(new Runnable() {
            @Override
            public void run() {
                CurrentWeather weather = null;
                Throwable failure = null;
                try {
                    weather = request(city, requestUnits);
                } catch (Exception e) {
                    failure = e;
                }
                final CurrentWeather result = weather;
                final Throwable error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(error);
                        }
                    }
                });
            }
        }).start();
    }

    private CurrentWeather request(String city, String units) throws Exception {
        String url = CURRENT_WEATHER + "?q=" + URLEncoder.encode(city, "UTF-8")
                + (units == null ? "" : "&units=" + URLEncoder.encode(units, "UTF-8"))
                + "&appid=" + URLEncoder.encode(apiKey, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            if (status != HttpURLConnection.HTTP_OK) {
                String message = body.isEmpty() ? "HTTP " + status : new JSONObject(body).optString("message", "HTTP " + status);
                throw new IOException(message);
            }
            return new CurrentWeather(new JSONObject(body));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
