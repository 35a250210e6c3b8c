/*
 * Binds a game's video row the way the home list does and clicks its change button twice. Page 2
 * with four rows must deliver videos 5005 to 5008 through the item callback and leave the button
 * enabled. Page 4 must show the no-more toast without calling the callback again.
 */
package com.oblalio.game.download2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.oblalio.game.GameTesting;
import com.oblalio.group.dd.R;
import com.oblalio.home.bean.RelatedVideoInfo;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RelatedItemHolderTest extends AppTestBase {

    /** The change button of a video row, bound as the home list binds it: page, row count, the game's group. */
    @Test
    public void changeButtonBringsTheGamesNextVideosUntilThereAreNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.game_video_list_item, null);
        RelatedItemHolder holder = new RelatedItemHolder(activity, "");
        holder.bindViews(row);
        List<Object> answers = new ArrayList<>();
        // The callback records only its data argument, which holds the list of related videos.
        ItemCallback callback = (key, position, itemId, resId, data) -> answers.add(data);

        holder.bindChangeButton(callback, 2, 4, new LabelGroup(1, "", "1001"));
        row.findViewById(R.id.id_change_data_info_btn).performClick();
        waitUntil("next videos", () -> !answers.isEmpty());
        List<String> ids = new ArrayList<>();
        // A raw List is used because the callback data arrives typed as Object.
        for (Object video : (List) answers.get(0)) {
            ids.add(((RelatedVideoInfo) video).getVideoItem().getVideoId());
        }
        assertEquals(List.of("5005", "5006", "5007", "5008"), ids);
        assertTrue(row.findViewById(R.id.id_change_data_info_btn).isEnabled());

        holder.bindChangeButton(callback, 4, 4, new LabelGroup(1, "", "1001"));
        row.findViewById(R.id.id_change_data_info_btn).performClick();
        waitUntil("no more", () -> activity.getString(R.string.change_info_data_no_more).equals(toastText()));
        // Still one answer: the empty page never reached the callback.
        assertEquals(1, answers.size());
    }
}
