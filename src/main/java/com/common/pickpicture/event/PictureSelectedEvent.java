package com.common.pickpicture.event;

import java.io.File;

/**
 * One picture file chosen.
 */
public class PictureSelectedEvent {
    /**
     * Null until the poster sets it.
     */
    public File imageFile;
}
