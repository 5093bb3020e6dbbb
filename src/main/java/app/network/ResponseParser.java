package app.network;

import e.d.b.e_2;
import e.d.b.m;

import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.AppVersion;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Response_Model;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;

public class ResponseParser {

    /**
     * Deserializes the whole response object into a Response_Model; a new converter instance is
     * built on every call.
     */
    public static Response_Model parseResponse(m object) {
        e_2 gson = new e_2();
        return gson.a(object.toString(), new e.d.b.x.a<Response_Model>() {
        }.b());
    }

    /**
     * Reads the "data" member with a() and maps it to a list; the other list parsers below follow
     * the same pattern.
     */
    public static List<Category> parseCategories(m object) {
        e_2 gson = new e_2();
        return gson.a(object.a("data").toString(), new e.d.b.x.a<List<Category>>() {
        }.b());
    }

    public static List<Language> parseLanguages(m object) {
        e_2 gson = new e_2();
        return gson.a(object.a("data").toString(), new e.d.b.x.a<List<Language>>() {
        }.b());
    }

    /**
     * Uses b() rather than a() on "data", since this payload is read as a single object instead of
     * a list.
     */
    public static AppVersion parseAppVersion(m object) {
        e_2 gson = new e_2();
        return gson.a(object.b("data").toString(), new e.d.b.x.a<AppVersion>() {
        }.b());
    }

    public static List<Video> parseVideos(m object) {
        e_2 gson = new e_2();
        return gson.a(object.a("data").toString(), new e.d.b.x.a<List<Video>>() {
        }.b());
    }

    public static Video parseVideo(m object) {
        e_2 gson = new e_2();
        return gson.a(object.b("data").toString(), new e.d.b.x.a<Video>() {
        }.b());
    }
}
