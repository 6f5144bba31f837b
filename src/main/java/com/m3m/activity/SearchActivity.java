/*
 * Builds the property search screen. It has a budget stepper over a fixed list of crore ranges, a
 * location picker opened through LocationDialog, and possession and size rows built by
 * PossesionListUI and SizeListUI from lists fetched with SearchFieldsListApi. Location, possession
 * and size choices are held in public static fields; this class only clears them in onCreate and
 * reads them. On search, the budget label is turned into minimum and maximum rupee strings.
 * HomeActivity is then opened with section "main" when nothing was chosen, or "search" with every
 * filter as an extra. Back does nothing here; only search or skip leave the screen.
 */
package com.m3m.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.api.SearchFieldsListApi;
import com.m3m.bean.SearchFieldsList;
import com.m3m.dialog.LocationDialog;
import com.m3m.response.SearchFieldsListRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.ui.PossesionListUI;
import com.m3m.ui.SizeListUI;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.CommonUtility;
import com.m3m.utils.Constants;
import com.m3m.utils.ProgressBarDialog;
import com.m3m.utils.Syso;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout locationDropDown, sizeListLayout, possesionListLayout;
    private TextView budget_range, location_text, arrow_1, arrow_2, arrow_3, arrow_4;
    private ImageView skip_btn, inc_budget, dec_budget;
    private Button search_btn;
    private Activity context;
    private HorizontalScrollView possesionHsv, sizeHsv;

    private LinearLayout possesionLayout, sizeLayout;
    private String budget;
    /**
     * Reference to this activity passed to the row builders and the location dialog.
     */
    private SearchActivity searchActivity;

    Typeface tf;

    /**
     * Index-based list of 25 labels: index 0 is "Select", index 1 is "0 - 1Cr", and index i from 2
     * is "(i-1)Crs - iCrs". getBudget relies on these indexes.
     */
    private List<String> budgetRangeList = new ArrayList<>();

    private List<String> size = new ArrayList<>();
    private List<String> location_range = new ArrayList<>();
    private List<String> possesion = new ArrayList<>();

    /**
     * Static, so the values outlive any single instance of this screen; onCreate clears them.
     */
    public static String selected_size = "";
    public static String selected_location = "";
    public static String selected_possesion = "";

    private String bdgt_min = "";
    private String bdgt_max = "";
    private String fetch_item = "";
    private String LOCATION = "location";
    private String SIZE = "size";
    private String POSSESION = "possesion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        CommonUtility.noTitleActivity(context);
        setContentView(R.layout.activity_search);
        // Cleared on every creation so choices from an earlier visit do not leak into a new
        // search.
        selected_size = selected_location = selected_possesion = "";
        initUI();
        searchActivity = this;
        // Listeners are attached after initUI because the views must be looked up first.
        setClickListener();
    }

    private void setClickListener() {
        skip_btn.setOnClickListener(this);
        dec_budget.setOnClickListener(this);
        inc_budget.setOnClickListener(this);
        locationDropDown.setOnClickListener(this);
        search_btn.setOnClickListener(this);

        possesionLayout.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);

        arrow_1.setOnClickListener(this);
        arrow_2.setOnClickListener(this);
        arrow_3.setOnClickListener(this);
        arrow_4.setOnClickListener(this);
    }

    private void initUI() {
        // The FontAwesome typeface is loaded once and applied to the four arrow TextViews.
        tf = Constants.getFont(this, "FontAwesome.otf");

        arrow_1 = (TextView) findViewById(R.id.arrow_1);
        arrow_2 = (TextView) findViewById(R.id.arrow_2);
        arrow_3 = (TextView) findViewById(R.id.arrow_3);
        arrow_4 = (TextView) findViewById(R.id.arrow_4);

        arrow_1.setTypeface(tf);
        arrow_2.setTypeface(tf);
        arrow_3.setTypeface(tf);
        arrow_4.setTypeface(tf);

        skip_btn = (ImageView) findViewById(R.id.skip_btn);
        inc_budget = (ImageView) findViewById(R.id.inc_budget);
        dec_budget = (ImageView) findViewById(R.id.dec_budget);
        budget_range = (TextView) findViewById(R.id.budget_range);
        locationDropDown = (LinearLayout) findViewById(R.id.locationDropDown);
        possesionLayout = (LinearLayout) findViewById(R.id.possesionLayout);
        possesionListLayout = (LinearLayout) findViewById(R.id.possesionListLayout);
        sizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);
        sizeListLayout = (LinearLayout) findViewById(R.id.sizeListLayout);
        possesionHsv = (HorizontalScrollView) findViewById(R.id.possesionHsv);
        sizeHsv = (HorizontalScrollView) findViewById(R.id.sizeHsv);
        search_btn = (Button) findViewById(R.id.search_btn);
        location_text = (TextView) findViewById(R.id.location_text);
        // Needs budget_range to be looked up already, since it writes the initial label into it.
        setBudgetArray();
        getSearchFields();
    }

    /**
     * Shows a dialog, fetches the field lists, then on success replaces the size, location and
     * possession lists and rebuilds the possession and size rows. The dialog is dismissed on both
     * success and failure.
     */
    private void getSearchFields() {
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(context);
        progressBarDialog.show();
        SearchFieldsListApi searchFieldsListApi = new SearchFieldsListApi(new ServiceCallback() {
            @Override
            public void handleOnSuccess(Object object) {
                progressBarDialog.dismiss();
                Syso.info("success:   " + object.toString());
                if (object != null) {
                    SearchFieldsListRes searchFieldsListRes = (SearchFieldsListRes) object;
                    SearchFieldsList result = searchFieldsListRes.getResult();
                    if (result != null) {
                        // The lists are replaced with the ones in the response. location_range
                        // decides whether the location dialog can open.
                        size = result.getSize();
                        location_range = result.getLocation_range();
                        possesion = result.getPossesion();

                        // A row is rebuilt only when its list is non-empty; an empty list leaves
                        // the layout as it was.
                        if (possesion.size() > 0) {
                            possesionListLayout.removeAllViews();
                            possesionListLayout.addView(new PossesionListUI(context, possesion, searchActivity).getView());
                        }
                        if (size.size() > 0) {
                            sizeListLayout.removeAllViews();
                            sizeListLayout.addView(new SizeListUI(context, size, searchActivity).getView());

                        }
                    }
                }
            }

            @Override
            public void handleOnFailure(ServiceException exception, Object object) {
                progressBarDialog.dismiss();
                // Shows the response's own message when one was parsed, and a generic
                // invalid-response string otherwise.
                if (object != null) {
                    SearchFieldsListRes searchFieldsListRes = (SearchFieldsListRes) object;
                    AlertUtils.showToast(getApplicationContext(), searchFieldsListRes.getMessage());
                } else {
                    AlertUtils.showToast(getApplicationContext(), R.string.invalid_response);
                }
            }
        });
        searchFieldsListApi.getSearchFieldsList();
        searchFieldsListApi.execute();
    }

    private void setBudgetArray() {

        // Trace: i=0 adds "Select", and the i>0 check skips a second add. i=1 adds "0 - 1Cr" and
        // continue skips the general form. i=2 adds "1Crs - 2Crs", up to i=24 adding "23Crs -
        // 24Crs", for 25 entries in all.
        for (int i = 0; i < 25; i++) {
            final int j = i;
            if (i == 0) {
                budgetRangeList.add("Select");
            }
            if (i == 1) {
                budgetRangeList.add("0 - 1Cr");
                continue;
            }
            if (i > 0) {
                budgetRangeList.add((j - 1) + "Crs" + " - " + j + "Crs");
            }
        }

        // Starts at "Select", which getBudget maps to empty bounds, meaning no budget filter.
        budget_range.setText(budgetRangeList.get(0));
        budget = budgetRangeList.get(0);
    }

    /**
     * Shows the chosen location, or the default prompt text when selected_location is empty.
     */
    public void setLocationValue() {
        if (!TextUtils.isEmpty(selected_location)) {
            location_text.setText(selected_location);
        } else {
            location_text.setText(R.string.search_location_main_text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // budget holds the current label, and the steppers find its position by string
            // equality.
            case R.id.inc_budget:
                incBudget(budget);
                break;
            case R.id.dec_budget:
                decBudget(budget);
                break;
            case R.id.locationDropDown:
                // Does nothing until the fetch has filled location_range, so early taps are
                // ignored.
                if (location_range.size() > 0) {
                    LocationDialog locationDialog = new LocationDialog(context, location_range, searchActivity);
                    locationDialog.show();
                }
                break;
            case R.id.arrow_1:
                // The arrows jump the possession (1, 2) and size (3, 4) rows to their left or
                // right ends.
                possesionHsv.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                break;
            case R.id.arrow_2:
                possesionHsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                break;
            case R.id.arrow_3:
                sizeHsv.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                break;
            case R.id.arrow_4:
                sizeHsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                break;
            case R.id.search_btn:
                searchProperties();
                break;
            case R.id.skip_btn:
                // Skip bypasses the search and opens the landing screen with the slide-up
                // animation.
                startActivity(new Intent(this, LandingActivity.class));
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                finish();
                break;
        }
    }

    private void searchProperties() {
        getBudget();
        // With no budget and no selections, HomeActivity opens its main section with no filter
        // extras.
        if (TextUtils.isEmpty(bdgt_min) && TextUtils.isEmpty(bdgt_max) && TextUtils.isEmpty(selected_location) && TextUtils.isEmpty(selected_possesion) && TextUtils.isEmpty(selected_size)) {
            Intent i = new Intent(this, HomeActivity.class);
            i.putExtra("section", "main");
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, HomeActivity.class);
            // Every filter is sent, even the empty ones, so the receiving screen sees an empty
            // string for each one left unset.
            i.putExtra("section", "search");
            i.putExtra("bdgt_min", bdgt_min);
            i.putExtra("bdgt_max", bdgt_max);
            i.putExtra("location", selected_location);
            i.putExtra("possesion", selected_possesion);
            i.putExtra("size", selected_size);
            startActivity(i);
            finish();
        }
    }

    /**
     * Left empty so the Back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Moves one label up; at the last entry, "23Crs - 24Crs", it stays put.
     */
    private void incBudget(String currentBudget) {
        for (int i = 0; i < budgetRangeList.size(); i++) {
            if (budgetRangeList.get(i).equals(currentBudget)) {
                if ((i + 1) < budgetRangeList.size()) {
                    budget_range.setText(budgetRangeList.get(i + 1));
                    // Read back from the TextView, which now holds the same text as the list
                    // entry.
                    budget = budget_range.getText().toString();
                }
                break;
            }
        }
    }

    /**
     * Maps the label's index to rupee strings, where 1 crore is 10000000. Index 1 gives "0" and
     * "10000000". Index i from 2 appends seven zeros to i-1 and to i, so i=5 ("4Crs - 5Crs") gives
     * "40000000" and "50000000".
     */
    private void getBudget() {
        for (int i = 0; i < budgetRangeList.size(); i++) {
            if (budgetRangeList.get(i).equals(budget)) {

                // "Select" leaves both bounds empty, so searchProperties counts the budget as
                // unset.
                if (i == 0) {
                    bdgt_min = "";
                    bdgt_max = "";
                } else if (i == 1) {
                    bdgt_min = "0";
                    bdgt_max = "10000000";
                } else {
                    bdgt_min = (i - 1) + "0000000";
                    bdgt_max = i + "0000000";
                }
                break;
            }
        }
    }

    /**
     * Moves one label down; at "Select" it stays put.
     */
    private void decBudget(String currentBudget) {
        for (int i = 0; i < budgetRangeList.size(); i++) {
            if (budgetRangeList.get(i).equals(currentBudget)) {
                if (i != 0) {
                    budget_range.setText(budgetRangeList.get(i - 1));
                    budget = budgetRangeList.get(i - 1);
                }
                break;
            }
        }
    }
}
