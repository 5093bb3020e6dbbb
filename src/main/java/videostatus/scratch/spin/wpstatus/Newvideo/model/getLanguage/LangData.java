/*
 * Groups four tag lists, one per status section, together with the version record.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage;

import java.util.ArrayList;

/**
 * The tag lists of the four status sections and the current version record.
 */
public class LangData {

    /**
     * Each getter returns the stored list itself, not a copy, so a caller's changes are seen by
     * every later reader.
     */
    private ArrayList<LangItem> videoCategories;
    private ArrayList<LangItem> dpCategories;
    private ArrayList<LangItem> jokeCategories;
    private ArrayList<LangItem> textCategories;
    private VersionResponse version;

    public ArrayList<LangItem> getVideoCategories() {
        return videoCategories;
    }

    public ArrayList<LangItem> getDpCategories() {
        return dpCategories;
    }

    public ArrayList<LangItem> getJokeCategories() {
        return jokeCategories;
    }

    public ArrayList<LangItem> getTextCategories() {
        return textCategories;
    }

    public VersionResponse getVersion() {
        return version;
    }
}
