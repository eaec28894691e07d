package com.common.pickpicture.event;

/**
 * Posted by PicCutCircleActivity with the cropped picture: a file:// URI.
 */
public class PicturePickedEvent {
    public String path;

    public PicturePickedEvent(String path) {
        this.path = path;
    }
}
