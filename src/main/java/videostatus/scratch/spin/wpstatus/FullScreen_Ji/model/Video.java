/*
 * Plain data holder for one video: every field has a getter and a setter that read or overwrite it
 * with no checks. It is Serializable, which needs the nested RecentVideo types it holds to be
 * Serializable as well. Getters hand out the stored objects themselves, so changing a returned
 * list changes this Video.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.model;

import java.io.Serializable;
import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.Media_Table;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.VideosCategory;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.VideosLanguage;

/**
 * A video of the MobileAPI backend. url and mediaTable.url are relative to the baseUrlVideo and
 * baseUrlImage settings; local is the downloaded file, if any. viewType picks the row kind of the
 * lists (0 empty, 1 category strip, 2 video, 3 ad) and is 2 unless the server says otherwise.
 */
public class Video implements Serializable {

    private int id;
    private int media_id;
    private String title;
    private String url;
    private String video;
    private String local;
    private String type;
    /**
     * The counters are plain ints with no bounds; a caller that raises one reads it, adds, and
     * writes it back through the setter.
     */
    private int views;
    private int likes;
    private int share;
    private int downloads;
    /**
     * created is kept as a string; nothing here parses it as a date.
     */
    private String created;
    private int enabled;
    private int comment;
    private String tags;
    private String description;
    /**
     * Null until set, e.g. a Video built with new has no mediaTable, so reading its picture url
     * needs a check first.
     */
    private Media_Table mediaTable;
    /**
     * Both link lists stay null until set; each entry carries an id and, when filled, the linked
     * Category or Language.
     */
    private List<VideosCategory> videosCategories;
    private List<VideosLanguage> videosLanguages;
    /**
     * A Video made with new starts as a video row (2); setViewType overwrites it, e.g. 3 turns it
     * into an ad row.
     */
    private int viewType = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMedia_id() {
        return media_id;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Media_Table getMediaTable() {
        return mediaTable;
    }

    public void setMediaTable(Media_Table mediaTable) {
        this.mediaTable = mediaTable;
    }

    public List<VideosCategory> getVideosCategories() {
        return videosCategories;
    }

    public void setVideosCategories(List<VideosCategory> videosCategories) {
        this.videosCategories = videosCategories;
    }

    public List<VideosLanguage> getVideosLanguages() {
        return videosLanguages;
    }

    public void setVideosLanguages(List<VideosLanguage> videosLanguages) {
        this.videosLanguages = videosLanguages;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Any int is accepted; values other than 0 to 3 match none of the row kinds.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
