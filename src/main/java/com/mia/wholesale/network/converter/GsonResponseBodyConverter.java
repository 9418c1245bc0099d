/*
 * Decodes a response body in up to two passes over its text. The first pass uses the Gson adapter
 * directly. If that is rejected, org.json edits the same text for a second adapter pass, and the
 * body is closed whichever way it ends.
 */
package com.mia.wholesale.network.converter;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class GsonResponseBodyConverter<T>
        implements Converter {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    // data 为 "" 或 "[]" 时置空后重新解析，否则抛出原异常
    private T readWithNullData(String body, RuntimeException e) throws IOException {
        try {
            JSONObject json = new JSONObject(body);
            // optString gives null when "data" is absent and the array's text when it is an array,
            // so {"msg":"ok","data":[]} matches. Putting null removes the key, and the adapter
            // reparses {"msg":"ok"}, leaving data at its default.
            String temp = json.optString("data", null);
            if (temp != null && ("".equals(temp) || "[]".equals(temp))) {
                json.put("data", null);
                String new_json_string = json.toString();
                JsonReader jsonReader = gson.newJsonReader(new StringReader(new_json_string));
                return adapter.read(jsonReader);
            }
        } catch (JSONException je) {
            // Text that org.json cannot parse at all fails with this wrapper instead of the Gson
            // error.
            throw new RuntimeException(je);
        }
        throw e;
    }

    public T readBody(ResponseBody value)
            throws IOException {
        // Read the entire stream.
        String body = value.string();
        // The body is read fully into a string first because the stream can be consumed only once
        // and the retry needs the text again.
        JsonReader jsonReader = gson.newJsonReader(new StringReader(body));

        try {
            return adapter.read(jsonReader);
        } catch (JsonParseException e) {
            return readWithNullData(body, e);
        } finally {
            value.close();
        }
    }

    @Override
    public Object convert(Object o) throws IOException {
        return this.readBody((ResponseBody) o);
    }
}
