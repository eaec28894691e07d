package com.common.query;

import java.util.List;

/**
 * Receives the rows a {@link QueryTask} loaded, on the UI thread.
 */
public interface ListCallback<T> {

    /**
     * Gets an empty list rather than null when no rows matched.
     */
    void onLoaded(List<T> list);
}
