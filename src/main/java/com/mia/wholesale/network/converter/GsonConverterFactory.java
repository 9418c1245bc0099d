package com.mia.wholesale.network.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * A {@link Converter.Factory } which uses GSON for JSON.
 */
public final class GsonConverterFactory
        extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     * Encoding to JSON and decoding from JSON (when no charset is specified by a
     * header) will use UTF-8.
     */
    public static GsonConverterFactory create() {
        // The default Gson reads and writes field names as declared in the DTO classes.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     * Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Builds a response converter for any type; annotations are ignored. The adapter comes from
     * the shared Gson, so type settings made on it apply here.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                Annotation[] annotations,
                                Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    /**
     * Request bodies of any type are written as JSON through the same Gson, so reading and writing
     * use one configuration.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                               Annotation[] parameterAnnotations,
                               Annotation[] methodAnnotations,
                               Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
