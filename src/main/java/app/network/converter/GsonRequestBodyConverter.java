/*
 * Serializes a value into a JSON request body. The Gson type adapter writes through a UTF-8
 * character writer into an in-memory okio buffer. The buffer's bytes then become a body tagged as
 * UTF-8 JSON.
 */
package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType jsonMediaType = MediaType.get("application/json; charset=UTF-8");
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);

        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        typeAdapter.write(jsonWriter, value);
        // Closing the JsonWriter also flushes and closes the OutputStreamWriter, which can hold
        // encoded characters back, so reading the buffer before this could give a truncated body.
        jsonWriter.close();
        return RequestBody.create(jsonMediaType, buffer.readByteString());
    }
}
