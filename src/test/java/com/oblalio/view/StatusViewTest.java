/*
 * Inflates the home video layout into a plain activity, gives its status view the refresh
 * container as content, and goes through each state. Every state but content hides the content
 * view. Each state's single operation button goes to the listener for that state, and showContent
 * makes the content visible again and hides the status view.
 */
package com.oblalio.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The state view of a list screen (the home video tab's layout) in place of its content. */
public class StatusViewTest extends AppTestBase {

    @Test
    public void eachStateHidesTheContentAndItsButtonReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.home_video_fragment);
        StatusView status = activity.findViewById(R.id.loading_status_view);
        View content = activity.findViewById(R.id.refresh_container);
        // Pairs the status view with the view it hides; the visibility checks below read this
        // view.
        status.setContentView(content);
        List<String> clicks = new ArrayList<>();

        status.showLoading();
        assertEquals(View.GONE, content.getVisibility());
        assertNotNull(status.findViewById(R.id.loading_data_loading_lin));
        // The loading state has no operation button, so looking one up gives null.
        assertNull(status.findViewById(R.id.loading_operation));

        status.showLoadFailed();
        // The listeners are set after the failed state is already shown; the test expects the
        // click below to reach retry anyway.
        status.setRetryListener(v -> clicks.add("retry"));
        status.setNetworkListener(v -> clicks.add("network"));
        status.setLoginListener(v -> clicks.add("login"));
        status.setRecommendListener(v -> clicks.add("recommend"));
        status.findViewById(R.id.loading_operation).performClick();
        // The show methods return a view whose operation button is then clicked. The clicks run in
        // the order retry, network, login, recommend, which is the order the list below expects.
        status.showNoNetwork().findViewById(R.id.loading_operation).performClick();
        status.showNoLogin().findViewById(R.id.loading_operation).performClick();
        status.showEmptyWithRecommend("No uploaders yet").findViewById(R.id.loading_operation).performClick();
        assertEquals(List.of("retry", "network", "login", "recommend"), clicks);

        status.showEmptyWithIcon(R.drawable.so_fast, "Nothing here");
        assertEquals("Nothing here", ((TextView) status.findViewById(R.id.empty_tex)).getText().toString());
        // The status view is still visible while it shows the empty state, before showContent
        // hides it.
        assertEquals(View.VISIBLE, status.getVisibility());
        status.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, status.getVisibility());
    }
}
