package core.app.video.status.landscape.data;

import java.util.ArrayList;

/**
 * Body of every LandscapeAPI answer: the success flag, the items under "data", the number of
 * items that match under "total" and the data version under "version".
 */
public class LandscapeResponse<T> {

    /**
     * These fields keep their Java defaults when the JSON lacks them, so success is false and data
     * is null. Callers check both before use.
     */
    private boolean success;
    private ArrayList<T> data;
    /**
     * This is the count of all matching items, not the size of data. VideoLoader passes it on next
     * to one page.
     */
    private int total;
    private String version;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public String getVersion() {
        return version;
    }
}
