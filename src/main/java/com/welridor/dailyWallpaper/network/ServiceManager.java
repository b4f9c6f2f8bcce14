/*
 * Builds the Flickr REST client in init and keeps it in a static field that getFlickerService
 * returns, so the getter gives null until init has run. Requests use OkHttp with 60-second
 * timeouts, and their XML responses are parsed into the annotated response classes. Every request
 * gets the api_key query parameter appended, and full request logs are written with that key
 * masked.
 */
package com.welridor.dailyWallpaper.network;

import android.util.Log;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.network.flicker.FlickerService;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.SimpleXMLConverter;

/**
 * Handle all the services.
 */
public class ServiceManager {

    //region private variables
    private static FlickerService flickerService;
    //endregion

    //region getters
    /**
     * Return Flicker web service.
     *
     * @return
     */
    public static FlickerService getFlickerService() {
        return flickerService;
    }
    //endregion


    //region Init
    /**
     * Init the services
     *
     * @param application
     */
    public static void init(AppApplication application) {
        // Init the client
        OkHttpClient client = new OkHttpClient();
        // Both the read and the connect timeout are set to 60 seconds.
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder
                .setEndpoint(application.getString(R.string.flicker_base_url))
                .setConverter(new SimpleXMLConverter(false))
                .setClient(new OkClient(client))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    // The log tag is the fully qualified name of the service interface.
                    final String TAG = FlickerService.class.getName();

                    // At FULL level the logged URLs carry the query string, so the regex replaces
                    // the text from api_key= up to the next ampersand or whitespace; for example,
                    // ...&api_key=abc123&page=2 becomes ...&api_key=***&page=2.
                    @Override
                    public void log(String msg) {
                        // Keep the api key out of the log
                        Log.i(TAG, msg.replaceAll("api_key=[^&\\s]*", "api_key=***"));
                    }

                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // The key is read from resources on every request rather than once at
                        // init.
                        request.addQueryParam("api_key", AppApplication.getInstance().getString(R.string.flicker_key));
                    }
                });

        RestAdapter adapter = builder.build();

        // Retrofit generates the implementation from the annotated interface methods.
        flickerService = adapter.create(FlickerService.class);
    }
    //endregion
}
