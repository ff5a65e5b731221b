// Stand-in for CurrentWeatherCallback of the unserved library com.kwabenaberko.openweathermaplib, written from its
// callers (ClockWeatherFrag, WeatherWidget): the answer to a current-weather request, on the main thread.
package com.kwabenaberko.openweathermaplib.implementation.callbacks;

import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;

public interface CurrentWeatherCallback {

    void onSuccess(CurrentWeather currentWeather);

    void onFailure(Throwable throwable);
}
