/*
 * Follows a board's guide link from end to end. A channel added to the backend data carries guide
 * HTML, and ChannelBwActivity renders that HTML with a clickable span. The span starts
 * GameBannerActivity with a GameBannerInfo. The page loads its URL in a WebView that stays hidden
 * until the load finishes, keeps later links inside the same view, and goes home on back.
 */
package com.oblalio.channel.game;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.group.channelbw.ChannelBwActivity;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameBannerActivityTest extends AppTestBase {

    static final String GUIDE_URL = "http://www.service.example/guide";

    @Test
    public void boardGuideLinkOpensThePageWhichLoadsFollowsLinksInPlaceAndGoesHomeOnBack() throws Exception {
        // Appending while holding the data object's monitor keeps any other code that locks the
        // same object from seeing a half-built list.
        synchronized (Backend.get().data()) {
            // The href packs "type=2", the URL and the title into one string split by "^^". The
            // URL and the title "Guide" reach the page, as the assertions below show.
            Backend.get().data().getJSONArray("channels").put(new JSONObject().put("channel_id", "5501")
                    .put("channel_name", "Guides").put("channel_server_id", "1").put("tab_types", "[]")
                    .put("followers", new JSONArray()).put("managers", new JSONArray())
                    .put("guide", "<p>Read the <a href=\"type=2^^url=" + GUIDE_URL + "^^title=Guide\">guide</a></p>"));
        }
        // Sets a user id so the board runs signed in.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "100");
        Intent boardIntent = new Intent(RuntimeEnvironment.getApplication(), ChannelBwActivity.class).putExtra("channelId", "5501");
        ChannelBwActivity board = Robolectric.buildActivity(ChannelBwActivity.class, boardIntent).setup().get();
        // The guide comes from the backend, so the test waits until the header's text view holds
        // it.
        waitUntil("the guide", () -> board.findViewById(R.id.bw_head_guid_tv) != null
                && ((TextView) board.findViewById(R.id.bw_head_guid_tv)).getText().toString().contains("guide"));
        TextView guide = (TextView) board.findViewById(R.id.bw_head_guid_tv);
        Spanned text = (Spanned) guide.getText();
        // Calls the first span's onClick directly, as a tap on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(guide);
        Intent pageIntent = shadowOf(board).getNextStartedActivity();
        assertEquals(GameBannerActivity.class.getName(), pageIntent.getComponent().getClassName());
        assertEquals(GUIDE_URL, ((GameBannerInfo) pageIntent.getSerializableExtra("bean")).getUrl());

        GameBannerActivity page = Robolectric.buildActivity(GameBannerActivity.class, pageIntent).setup().get();
        assertEquals("Guide", ((TextView) page.findViewById(R.id.title_title_tv)).getText().toString());
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(GUIDE_URL, web.getLastLoadedUrl());
        assertFalse(page.webView.getVisibility() == View.VISIBLE);

        // Finishing the load by hand shows the WebView. After idling, a non-empty preference is
        // also stored under the URL.
        web.getWebViewClient().onPageFinished(page.webView, GUIDE_URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertFalse(PrefUtil.getString(page, GUIDE_URL).isEmpty());
        // Returning true means the page loads the link itself, in the same WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, GUIDE_URL + "/step2"));
        assertEquals(GUIDE_URL + "/step2", web.getLastLoadedUrl());

        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
