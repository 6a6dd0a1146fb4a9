package tamil.video.status.videostatus.skystatuszone.Model;

/**
 * A downloaded video: its name, the uri and url it plays from, its duration and size, and the
 * thumbnail source.
 */
public class VideoItem {

    /**
     * The fields are public and mutable; duration and size are kept as text and never parsed here.
     */
    public String name;
    public String uri;
    public String url;
    public String duration;
    public String size;
    public String thumbnail;

    public VideoItem(String name, String uri, String url, String duration, String size, String thumbnail) {
        this.name = name;
        this.uri = uri;
        this.url = url;
        this.duration = duration;
        this.size = size;
        this.thumbnail = thumbnail;
    }
}
