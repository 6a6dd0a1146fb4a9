/*
 * Declares an empty class with no fields or methods.
 */
package tamil.video.status.videostatus.skystatuszone.Model;

public class TamilVideoPopular {
}
