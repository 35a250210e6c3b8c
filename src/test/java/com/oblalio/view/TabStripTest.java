/*
 * Opens the home screen with an empty user id, goes to its games tab, and checks the text tab
 * strip against that tab's ViewPager. A tab click must move both the pager and the strip's
 * currentPosition. The strip's saved state is then sent through a real Parcel and restored after a
 * click on the other tab, which must bring the saved position back.
 */
package com.oblalio.view;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.HomeActivityTest;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The text tab strip of the home screen's games tab. */
public class TabStripTest extends AppTestBase {

    @Test
    public void gamesTabStripSwitchesPagesAndKeepsItsTabInSavedState() {
        HomeActivity home = HomeActivityTest.open("").get();
        HomeActivityTest.tabView(home, 1).performClick();
        View games = ((Fragment) HomeActivityTest.tab(home, 1)).getView();
        PagerSlidingTabStrip strip = games.findViewById(R.id.home_game_fragment_tabStrip);
        ViewPager pager = games.findViewById(R.id.home_game_fragment_viewpager);
        // The strip has one child view per pager page, and the games pager has two.
        assertEquals(2, strip.tabsContainer.getChildCount());
        assertEquals(pager.getAdapter().getPageTitle(1), ((TextView) strip.tabsContainer.getChildAt(1)).getText().toString());
        strip.tabsContainer.getChildAt(1).performClick();
        settle(300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, strip.currentPosition);

        SparseArray<Parcelable> state = new SparseArray<>();
        // Saves the strip's view state into a SparseArray, the same call Android uses when it
        // saves a view tree.
        strip.saveHierarchyState(state);
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("tabs", state);
        Parcel parcel = Parcel.obtain();
        // Writing the state to a Parcel and reading it back checks that it survives marshalling,
        // not only as objects in memory. The test's class loader is passed so the saved state can
        // be rebuilt.
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(getClass().getClassLoader());

        // Moves the strip to tab 0 first, so the restore below has to change currentPosition to
        // pass.
        strip.tabsContainer.getChildAt(0).performClick();
        settle(300);
        assertEquals(0, strip.currentPosition);
        // Restoring the earlier state sets the position back to 1.
        strip.restoreHierarchyState(read.getSparseParcelableArray("tabs"));
        assertEquals(1, strip.currentPosition);
    }
}
