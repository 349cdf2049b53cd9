/*
 * create passes the caller's Gson, with its settings, straight to retrofit's factory and returns
 * that factory.
 */
package jp.zensanor.videochat.http.gsonconverter;

import com.google.gson.Gson;

import retrofit2.Converter;

/**
 * Hands on to retrofit's converter-gson factory.
 */
public final class GsonConverterFactory {

    public static Converter.Factory create(Gson gson) {
        return retrofit2.converter.gson.GsonConverterFactory.create(gson);
    }
}
