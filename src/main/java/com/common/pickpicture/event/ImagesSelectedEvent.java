package com.common.pickpicture.event;

import java.util.List;

/**
 * Posted by the album picker with the chosen images (file:// URIs).
 */
public class ImagesSelectedEvent {
    /**
     * The picker's list as handed over. Null until set.
     */
    public List<String> paths;
}
