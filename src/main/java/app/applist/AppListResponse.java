/*
 * Data holder for the app-list response. It holds a list of AppItem entries, each with a name,
 * description, image URL, store link and package, exposed only through getters and filled by the
 * JSON converter.
 */
package app.applist;

import java.util.ArrayList;

public class AppListResponse {
    private ArrayList<AppItem> apps;

    public ArrayList<AppItem> getApps() {
        return apps;
    }

    @Override
    public String toString() {
        return "ClassPojo [response = " + apps + "]";
    }


    /**
     * Declared as an inner class, so each instance is tied to an enclosing AppListResponse.
     */
    public class AppItem {
        private String playstoreLink;
        private String description;
        private String imageUrl;
        private String appName;
        private String appPackage;

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }


        public String getAppName() {
            return appName;
        }

        public String getPlaystoreLink() {
            return playstoreLink;
        }

        public String getAppPackage() {
            return appPackage;
        }

        @Override
        public String toString() {
            // The labels differ from the field names, and appPackage is not printed.
            return "ClassPojo [Playstore_link = " + playstoreLink + ", App_Description = " + description + ", App_Image = " + imageUrl + ", App_Name = " + appName + "]";
        }
    }

}
