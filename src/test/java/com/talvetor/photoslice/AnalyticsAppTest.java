/*
 * For every AnalyticsApp.TrackerType, checks that getTracker returns the same tracker on a second
 * call and that a hit sent through it is logged under that type's expected id. The expected ids
 * are looked up by the type's ordinal, so they depend on the enum's declaration order. The hit is
 * read from the last GoogleAnalytics log line, which Tracker.send writes as the id followed by a
 * space.
 */
package com.talvetor.photoslice;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAppTest {

    @Test
    public void eachTrackerTypeHasItsOwnIdAndIsMadeOnce() {
        AnalyticsApp app = (AnalyticsApp) RuntimeEnvironment.getApplication();
        String[] ids = {"UA-00000000-0", "UA-00000000-1", "UA-00000000-2"};
        for (AnalyticsApp.TrackerType type : AnalyticsApp.TrackerType.values()) {
            Tracker tracker = app.getTracker(type);
            assertSame(tracker, app.getTracker(type));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GoogleAnalytics");
            String hit = logs.get(logs.size() - 1).msg;
            assertTrue(hit, hit.startsWith(ids[type.ordinal()] + " "));
        }
    }
}
