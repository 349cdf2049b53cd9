/*
 * Builds Retrofit clients for the backend, all using a Gson converter with pretty printing, and
 * some use lenient parsing. Each base URL passes through base, so a single system property can
 * redirect every client to another host.
 */
package jp.zensanor.videochat.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import jp.zensanor.videochat.http.gsonconverter.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClientManager {

    private static Retrofit retrofit;

    /**
     * The system property videochat.api.base (ending in "/", e.g. "http://localhost:8080/"), when
     * set, replaces the scheme://host/ prefix of every backend URL built through it.
     */
    public static String base(String url) {
        String base = System.getProperty("videochat.api.base");
        return base == null ? url : base + url.substring(url.indexOf('/', 8) + 1);
    }

    /**
     * Builds a new client on each call, with a strict Gson and a default OkHttpClient.
     */
    public static Retrofit createNewInstance(String url) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        OkHttpClient okHttpClient = new OkHttpClient();
        return new Retrofit.Builder()
                .baseUrl(base(url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static Retrofit getNewApiClientManager() {
        // Built once and cached in the static field, so base is read only on the first call; later
        // changes to the property do not reach this client.
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Gson gson = new GsonBuilder().setPrettyPrinting().setLenient().create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(base("https://videochat-host.example/"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getSettingDataApiManager() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        OkHttpClient okHttpClient = new OkHttpClient();
        return new Retrofit.Builder()
                .baseUrl(base("https://videochat-host.example/api/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Longer read and write timeouts of 60 seconds and a connect timeout of 10 seconds than the
     * other clients, plus lenient Gson.
     */
    public static Retrofit getNewApiAddPoint() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        Gson gson = new GsonBuilder().setPrettyPrinting().setLenient().create();
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(base("https://cdn-host.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * No client is set, so Retrofit creates its own default OkHttpClient.
     */
    public static Retrofit getImageClientManager() {
        Gson gson = new GsonBuilder().setPrettyPrinting().setLenient().create();
        return new Retrofit.Builder()
                .baseUrl(base("https://videochat-host.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
