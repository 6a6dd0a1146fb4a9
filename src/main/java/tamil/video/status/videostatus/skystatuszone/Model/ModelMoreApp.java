/*
 * Plain holder for another app's name, logo and link strings.
 */
package tamil.video.status.videostatus.skystatuszone.Model;

public class ModelMoreApp {
    public String name;
    public String logo;
    public String link;
}
