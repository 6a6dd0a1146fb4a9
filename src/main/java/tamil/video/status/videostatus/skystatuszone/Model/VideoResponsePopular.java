/*
 * Gson target for a response carrying a numeric "success" value and a "VideoData" list of
 * VideoDataPopular. The getters and setters only read and write these two fields.
 */
package tamil.video.status.videostatus.skystatuszone.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponsePopular {
    /**
     * Boxed Integer, so it stays null rather than 0 when the key is missing.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("VideoData")
    @Expose
    private List<VideoDataPopular> videoData = null;

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public List<VideoDataPopular> getVideoData() {
        return videoData;
    }

    public void setVideoData(List<VideoDataPopular> videoData) {
        this.videoData = videoData;
    }

}
