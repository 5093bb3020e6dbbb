/*
 * Holds the nested records a Video carries: a picture url, and link records that pair a category
 * or language id with its full record.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.model;

import java.io.Serializable;

/**
 * The parts of a video record that the server nests: its thumbnail and its category and
 * language links.
 */
public class RecentVideo {

    /**
     * Each nested type is Serializable because Video holds them in fields and lists, and
     * serializing a Video needs every object it reaches to be serializable too.
     */
    public static class Media_Table implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class VideosCategory implements Serializable {

        private int categoryId;
        private Category categoryTable;

        public int getCategoryId() {
            return categoryId;
        }

        public Category getCategoryTable() {
            return categoryTable;
        }
    }

    public static class VideosLanguage implements Serializable {

        private int languageId;
        private Language languageTable;

        public int getLanguageId() {
            return languageId;
        }

        public Language getLanguageTable() {
            return languageTable;
        }
    }
}
