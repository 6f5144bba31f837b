/*
 * Drives the search screen, and the results list it leads to, through Robolectric. The search
 * tests load SearchActivity and wait for its size rows. They read the size and possession pickers
 * and the location dialog, set a budget with the step buttons, and check the extras of the intent
 * that the search button starts. The results tests skip the search screen and start HomeActivity
 * with the same extras built by hand, then check the list rows or the alert.
 */
package com.m3m.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.m3m.AppCase;
import com.m3m.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppCase {

    @Test
    public void searchOffersServerFieldsAndSendsPicks() throws Exception {
        // The size rows appear only after a wait, so each test takes its screen from loaded
        // instead of starting the activity directly.
        SearchActivity search = loaded();
        ViewGroup sizes = picker(search, R.id.sizeListLayout);
        ViewGroup possession = picker(search, R.id.possesionListLayout);
        assertEquals(Arrays.asList("2 BHK", "3 BHK", "4 BHK", "Office Space", "Retail Shop"), names(sizes));
        assertEquals(Arrays.asList("Dec 2025", "Jun 2026", "Ready to Move", "Dec 2027"), names(possession));
        TextView budget = (TextView) search.findViewById(R.id.budget_range);
        assertEquals("Select", budget.getText().toString());
        // The budget starts at Select, and each step moves it one band. The clicks here go Select,
        // 0 - 1Cr, 1Crs - 2Crs, back to 0 - 1Cr, and end on 1Crs - 2Crs.
        search.findViewById(R.id.inc_budget).performClick();
        assertEquals("0 - 1Cr", budget.getText().toString());
        search.findViewById(R.id.inc_budget).performClick();
        assertEquals("1Crs - 2Crs", budget.getText().toString());
        search.findViewById(R.id.dec_budget).performClick();
        assertEquals("0 - 1Cr", budget.getText().toString());
        search.findViewById(R.id.inc_budget).performClick();
        // Size row 1 is 3 BHK and possession row 0 is Dec 2025, the two values the intent must
        // carry below.
        sizes.getChildAt(1).findViewById(R.id.ui_layout).performClick();
        possession.getChildAt(0).findViewById(R.id.ui_layout).performClick();
        search.findViewById(R.id.locationDropDown).performClick();
        // The location list lives in the dialog that the drop-down opens, so it is read from the
        // latest dialog and not from the activity.
        ListView locations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.locationList);
        assertEquals(Arrays.asList("Lakeview Road", "Sector 12", "Ring Road", "Riverside Drive"), names(locations));
        locations.getAdapter().getView(0, null, locations).performClick();
        assertEquals("Lakeview Road", ((TextView) search.findViewById(R.id.location_text)).getText().toString());
        search.findViewById(R.id.search_btn).performClick();
        Intent results = nextStarted();
        assertEquals(HomeActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("search", results.getStringExtra("section"));
        // The final band 1Crs - 2Crs goes out as whole numbers: 1 Cr as 10000000 and 2 Cr as
        // 20000000.
        assertEquals("10000000", results.getStringExtra("bdgt_min"));
        assertEquals("20000000", results.getStringExtra("bdgt_max"));
        assertEquals("3 BHK", results.getStringExtra("size"));
        assertEquals("Dec 2025", results.getStringExtra("possesion"));
        assertEquals("Lakeview Road", results.getStringExtra("location"));
    }

    @Test
    public void searchWithoutPicksOnThisScreenOpensFeedAndSkipOpensLanding() throws Exception {
        // A size picked on one screen instance must not carry over into the fresh instance loaded
        // next.
        picker(loaded(), R.id.sizeListLayout).getChildAt(0).findViewById(R.id.ui_layout).performClick();
        SearchActivity search = loaded();
        // Decreasing from Select leaves it at Select, so there is no band below the first.
        search.findViewById(R.id.dec_budget).performClick();
        assertEquals("Select", ((TextView) search.findViewById(R.id.budget_range)).getText().toString());
        search.findViewById(R.id.search_btn).performClick();
        // With nothing picked, the search opens the main section instead of search.
        assertEquals("main", nextStarted().getStringExtra("section"));
        loaded().findViewById(R.id.skip_btn).performClick();
        assertEquals(LandingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void resultsShowMatchesWithRepeatsDropped() throws Exception {
        // A budget of 2 Cr to 3 Cr with no size or location must yield exactly one row.
        final ListView list = results("20000000", "30000000", "", "");
        // The adapter is set only once the results arrive, so the count waits for it.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lakeview Residences", ((TextView) row.findViewById(R.id.property_name)).getText().toString());
    }

    @Test
    public void noMatchShowsAlert() throws Exception {
        // Office Space in Sector 12 has no exact match, so the screen shows a dialog with the
        // close-results message.
        results("", "", "Office Space", "Sector 12");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("We could not find exact results matching your search but here are some close ones",
                ((TextView) alert.findViewById(R.id.messageTextView)).getText().toString());
    }

    /** HomeActivity with the extras that SearchActivity gives it: its results list. */
    private static ListView results(String min, String max, String size, String location) {
        // The possession extra is empty in every call, so only budget, size and location vary
        // between the results tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("section", "search").putExtra("bdgt_min", min).putExtra("bdgt_max", max)
                .putExtra("size", size).putExtra("location", location).putExtra("possesion", "");
        final HomeActivity home = start(HomeActivity.class, intent);
        return (ListView) home.findViewById(R.id.news_list_view);
    }

    private static SearchActivity loaded() throws Exception {
        final SearchActivity search = start(SearchActivity.class);
        // Waiting for at least one size row means every caller receives pickers that are already
        // filled.
        waitFor(() -> ((ViewGroup) search.findViewById(R.id.sizeListLayout)).getChildCount() > 0);
        return search;
    }

    private static ViewGroup picker(SearchActivity search, int id) {
        // The rows sit inside the layout's first child, so that child is returned rather than the
        // layout.
        return (ViewGroup) ((ViewGroup) search.findViewById(id)).getChildAt(0);
    }

    private static List<String> names(ViewGroup group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Reads each row's label from its name view, in on-screen order.
            names.add(((TextView) group.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Location rows are plain TextViews, so the adapter's view is cast directly instead of
            // being searched for a name view.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }
}
