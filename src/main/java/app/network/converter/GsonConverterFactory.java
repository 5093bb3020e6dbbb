package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter factory} that uses Gson to turn
 * objects into JSON and back.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Creates an instance backed by a new default {@link Gson}.
     */
    public static GsonConverterFactory create() {
        // Each call builds its own Gson, so factories from this overload share no adapter cache or
        // settings.
        return create(new Gson());
    }

    /**
     * Creates an instance that uses {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        // Rejecting null here makes every later converter call able to use gson without a check.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The raw TypeAdapter is looked up once per endpoint type; Retrofit caches the converter,
        // so Gson's adapter lookup is not repeated per call.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // Same lookup as for responses, so a type reads and writes with one adapter and one set of
        // Gson settings.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

}
