package videostatus.scratch.spin.wpstatus.FullScreen_Ji.model;

import java.io.Serializable;

/**
 * A content language; id 0 stands for all of them. The selection flag is the user's choice.
 */
public class Language implements Serializable {

    /**
     * An Integer, so an id missing from the data stays null rather than 0, which stands for all
     * languages.
     */
    private Integer id;
    private String language;
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
