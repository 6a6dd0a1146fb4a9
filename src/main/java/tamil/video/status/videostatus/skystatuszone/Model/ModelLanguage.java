/*
 * Pairs a display name with an app id, both set once through the constructor.
 */
package tamil.video.status.videostatus.skystatuszone.Model;

public class ModelLanguage {

    public String name;
    public String appId;

    public ModelLanguage(String name, String appId) {
        this.name = name;
        this.appId = appId;
    }
}
