/*
 * Gson target for a JSON object whose "array" key holds a list of VideoDataLatest entries. The
 * field stays null when the key is absent.
 */
package tamil.video.status.videostatus.skystatuszone.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponseLatest {

    @SerializedName("array")
    @Expose
    private List<VideoDataLatest> array = null;

    public List<VideoDataLatest> getArray() {
        return array;
    }

    public void setArray(List<VideoDataLatest> array) {
        this.array = array;
    }

}
