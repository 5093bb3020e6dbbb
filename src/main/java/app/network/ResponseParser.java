package app.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.AppVersion;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Response_Model;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;

public class ResponseParser {

    /**
     * Deserializes the whole response object into a Response_Model; a new converter instance is
     * built on every call. An error status gives no body, which reads as no success.
     */
    public static Response_Model parseResponse(JsonObject object) {
        Gson gson = new Gson();
        return gson.fromJson(object == null ? "{}" : object.toString(), new TypeToken<Response_Model>() {
        }.getType());
    }

    /**
     * Reads the "data" member as an array and maps it to a list; the other list parsers below
     * follow the same pattern.
     */
    public static List<Category> parseCategories(JsonObject object) {
        Gson gson = new Gson();
        return gson.fromJson(object.getAsJsonArray("data").toString(), new TypeToken<List<Category>>() {
        }.getType());
    }

    public static List<Language> parseLanguages(JsonObject object) {
        Gson gson = new Gson();
        return gson.fromJson(object.getAsJsonArray("data").toString(), new TypeToken<List<Language>>() {
        }.getType());
    }

    /**
     * Reads "data" as an object, since this payload is read as a single object instead of
     * a list.
     */
    public static AppVersion parseAppVersion(JsonObject object) {
        Gson gson = new Gson();
        return gson.fromJson(object.getAsJsonObject("data").toString(), new TypeToken<AppVersion>() {
        }.getType());
    }

    public static List<Video> parseVideos(JsonObject object) {
        Gson gson = new Gson();
        return gson.fromJson(object.getAsJsonArray("data").toString(), new TypeToken<List<Video>>() {
        }.getType());
    }

    public static Video parseVideo(JsonObject object) {
        Gson gson = new Gson();
        return gson.fromJson(object.getAsJsonObject("data").toString(), new TypeToken<Video>() {
        }.getType());
    }
}
