// Plain stand-in for Google Analytics' HitBuilders (play-services-analytics-impl, which no
// registry here serves): the builder the app creates, with the setters it calls. It sends nothing.
package com.google.android.gms.analytics;

public class HitBuilders {
    public static class EventBuilder {
        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }
    }
}
