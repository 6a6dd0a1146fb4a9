package tamil.video.status.videostatus.skystatuszone.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a popular page or a category list: its title, thumbnail url and video url.
 */
public class VideoDataPopular {

    /**
     * The keys "title", "thumbnail" and "video" differ from the latest list's "name" and "image";
     * a missing key leaves the field null.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("video")
    @Expose
    private String video;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideo() {
        return video;
    }

}
