/*
 * Feeds one parsed banner at a time to the home action handler and reads the activity it started.
 * Type 1 starts nothing, and type 2 opens the in-app page or the browser according to in_app. Type
 * 4 opens the video screen with the video id as an extra.
 */
package com.oblalio.comm.util;

import android.app.Activity;
import android.content.Intent;

import com.oblalio.channel.game.GameBannerActivity;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.testing.AppTestBase;
import com.oblalio.video.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppNavigatorTest extends AppTestBase {

    private static Intent open(Activity activity, int type, String args) {
        // quote turns the args object into a JSON string, so ad_goto_args holds the object as text
        // rather than as nested JSON.
        String json = "[{\"id\":7,\"ad_goto_type\":" + type + ",\"ad_goto_args\":" + org.json.JSONObject.quote(args) + "}]";
        AppNavigator.handleHomeAction(activity, (AdBannerItem) AdBannerItem.parseAds(json).get(0));
        // Robolectric removes the intent it returns, so each call sees only what its own banner
        // started, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bannerActionsOpenPageVideoOrBrowserAndPlainBannersNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(open(activity, 1, "{\"url\":\"http://www.service.example/a\"}"));

        Intent page = open(activity, 2, "{\"url\":\"http://www.service.example/a\",\"in_app\":1}");
        assertEquals(GameBannerActivity.class.getName(), page.getComponent().getClassName());

        Intent browser = open(activity, 2, "{\"url\":\"http://www.service.example/b\",\"in_app\":0}");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.service.example/b", browser.getDataString());

        Intent video = open(activity, 4, "{\"video_id\":\"5001\"}");
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("5001", video.getStringExtra("videoId"));
    }
}
