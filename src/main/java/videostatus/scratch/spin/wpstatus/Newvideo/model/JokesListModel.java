/*
 * Data holders for a meme page: JokesListResponse wraps the item list. Each JokesItem carries an
 * id, name, image and download count, with getters only.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.model;

import java.io.Serializable;
import java.util.List;

/**
 * The meme list as the server sends it: a page of items under "data".
 */
public class JokesListModel {

    public static class JokesListResponse {

        private List<JokesItem> data;

        public List<JokesItem> getData() {
            return data;
        }
    }

    /**
     * Serializable, so a whole item can be put into an Intent extra or a Bundle.
     */
    public static class JokesItem implements Serializable {

        private int id;
        private String name;
        private String image;
        private int downloadCounter;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getDownloadCounter() {
            return downloadCounter;
        }
    }
}
