package com.common.qrcode.entity;

import java.io.Serializable;

/**
 * What the scan screen shows and where its result goes: with a class name set, the decoded text is
 * handed to that screen as the extra "result"; without one, it goes back to the caller.
 */
public class CaptureActivityParam implements Serializable {

    /**
     * Fields left unset stay null.
     */
    public String title;
    public String packageName;
    public String className;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * build() hands out this same object, so setters called afterwards change a param already
         * built; use a new builder per param.
         */
        private final CaptureActivityParam param = new CaptureActivityParam();

        public Builder title(String title) {
            param.title = title;
            return this;
        }

        public Builder packageName(String packageName) {
            param.packageName = packageName;
            return this;
        }

        public Builder className(String className) {
            param.className = className;
            return this;
        }

        public CaptureActivityParam build() {
            return param;
        }
    }
}
