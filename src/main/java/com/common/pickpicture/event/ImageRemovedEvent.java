package com.common.pickpicture.event;

/**
 * Posted by the camera screen with the photo just taken (a file:// URI).
 */
public class ImageRemovedEvent {
    /**
     * A public field, null until the poster sets it. EventBus matches subscribers by this class.
     */
    public String path;
}
