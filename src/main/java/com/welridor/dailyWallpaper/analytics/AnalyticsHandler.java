/*
 * Sends app events to Firebase Analytics with a category and an action from the two enums and an
 * optional numeric value. init must run first, since it sets the shared FirebaseAnalytics instance
 * that every sendEvent call reads.
 */
package com.welridor.dailyWallpaper.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welridor.dailyWallpaper.android.AppApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHandler {
    public enum Action {
        Click, Change, Auto
    }

    public enum Category {
        UX, BI, PURCHASE
    }

    /**
     * Null until init runs; sendEvent depends on it being set.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHandler() {
    }

    public static void init(AppApplication app) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    public static void sendEvent(Category category, Action action, @NonNull String label, String sublabel) {
        // Long.MIN_VALUE marks "no value", so this overload logs no VALUE entry.
        sendEvent(category, action, label, sublabel, Long.MIN_VALUE);
    }

    public static void sendEvent(Category category, Action action, @NonNull String label, String sublabel, long value) {
        new HitBuilders.EventBuilder().setCategory(category.name()).setAction(action.name()).setLabel(sublabel);

        Bundle eventData = new Bundle();
        eventData.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category.name());
        eventData.putString("ACTION", action.name());
        // Any value above Long.MIN_VALUE, including 0 and negatives, is added to the event.
        if (value > Long.MIN_VALUE) {
            eventData.putLong("VALUE", value);
        }
        // The event is logged under the sublabel as its name.
        firebaseAnalytics.logEvent(sublabel, eventData);
    }
}
