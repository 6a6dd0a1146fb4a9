package tamil.video.status.videostatus.skystatuszone.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the latest list: its name, thumbnail url and video url.
 */
public class VideoDataLatest {

    /**
     * Gson fills these from the keys "name", "image" and "video"; a missing key leaves the field
     * null.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("video")
    @Expose
    private String video;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

}
