/*
 * Shows a landing screen whose three buttons each open HomeActivity with a "section" extra, above
 * a panel that rotates through testimonials fetched from TestimonialApi. onCreate binds the views,
 * registers the activity as the buttons' click listener and calls setData. setData starts the
 * fetch only when online, then builds the cycling runnable and the fade animations. A successful
 * fetch replaces list and posts the runnable on handler, which then reposts itself every 20
 * seconds, advancing testimonialPosition. onStop removes the pending post and onRestart posts it
 * again.
 */
package com.m3m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.api.TestimonialApi;
import com.m3m.bean.Testimonial;
import com.m3m.response.TestimonialRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.CommonUtility;
import com.m3m.utils.Syso;

import java.util.ArrayList;
import java.util.List;

public class LandingActivity extends AppCompatActivity implements View.OnClickListener {

    private Button our_project_btn, contact_us_btn, about_us_btn;
    private Runnable runnable, animrunnable;
    private TextView testimonial_text, testimonial_author;
    private ImageView testimonial_user_icon, testimonial_icon;
    private Handler handler = new Handler();
    private Handler animhandler = new Handler();
    /**
     * Replaced wholesale by the fetch result; it starts empty, so the cycle shows nothing until a
     * fetch succeeds.
     */
    private List<Testimonial> list = new ArrayList<Testimonial>();
    /**
     * Index of the next testimonial to show, not of the one on screen; the success callback does
     * not reset it when a new list arrives.
     */
    private int testimonialPosition = 0;
    Animation in, out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_landing);
        initUI();
        setClickListener();
        setData();
    }

    private void setData() {
        // When offline the alert is shown and no fetch starts, so list stays empty; the runnable
        // and animations below are still built, so onRestart can post the runnable.
        if (checkInternet()) {
            getTestimonials();
        }

        // Cycles through the testimonials, showing the next one every 20 seconds
        runnable = new Runnable() {
            @Override
            public void run() {
                int size = list.size();
                // For three testimonials, successive runs show indexes 0, 1 and 2; then, with the
                // position at 3, the else branch wraps to 0 and shows the first again.
                if (size > 0 && size > testimonialPosition) {
                    setTestimonial(list.get(testimonialPosition));
                    testimonialPosition++;
                } else {
                    // An empty list also lands here, leaving the position at 0 and showing
                    // nothing.
                    testimonialPosition = 0;
                    if (size > 0) {
                        setTestimonial(list.get(testimonialPosition));
                        testimonialPosition++;
                    }
                }

                // Reposts whatever the list holds, so the cycle keeps ticking even with an empty
                // list until onStop removes it.
                handler.postDelayed(runnable, 20000);
            }
        };

        animrunnable = new Runnable() {
            @Override
            public void run() {
                testimonial_text.startAnimation(out);
                testimonial_author.startAnimation(out);
                testimonial_user_icon.startAnimation(out);
                testimonial_icon.startAnimation(out);
            }
        };

        in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(2000);

        out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(2000);
    }

    private void getTestimonials() {
        TestimonialApi testimonialApi = new TestimonialApi(new ServiceCallback() {
            @Override
            public void handleOnSuccess(Object object) {
                Syso.info("success:   " + object);
                if (object != null) {
                    TestimonialRes testimonialRes = (TestimonialRes) object;
                    // The position is left as it is; if it is past the new list's end, the next
                    // run wraps to 0.
                    list = testimonialRes.getResult();

                    // Starts the cycle at once; the first run shows the testimonial at the current
                    // position.
                    handler.post(runnable);
                }
            }

            @Override
            public void handleOnFailure(ServiceException exception, Object object) {
                // A response object that came back with the failure supplies the server's error
                // message; otherwise a generic invalid-response string is shown.
                if (object != null) {
                    TestimonialRes testimonialRes = (TestimonialRes) object;
                    AlertUtils.showToast(LandingActivity.this, testimonialRes.getErrorMessage());
                } else {
                    AlertUtils.showToast(LandingActivity.this, R.string.invalid_response);
                }
            }
        });

        testimonialApi.getTestimonialFeed();
        testimonialApi.execute();
    }

    /**
     * Fades all four views in, hides both icons, then fills the text fields; an empty message or
     * name leaves the previous testimonial's text in place.
     */
    private void setTestimonial(Testimonial testimonial) {
        testimonial_text.startAnimation(in);
        testimonial_author.startAnimation(in);
        testimonial_user_icon.startAnimation(in);
        testimonial_icon.startAnimation(in);

        testimonial_user_icon.setVisibility(View.GONE);
        testimonial_icon.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(testimonial.getAuthors_message())) {
            testimonial_text.setText(testimonial.getAuthors_message());
        }
        if (!TextUtils.isEmpty(testimonial.getAuthors_name())) {
            testimonial_author.setText(testimonial.getAuthors_name());
        }
        // The designation replaces the name-only author line, e.g. name A and designation B show
        // "A, B"; it is appended even when the name is empty.
        if (!TextUtils.isEmpty(testimonial.getAuthors_designation())) {
            testimonial_author.setText(testimonial.getAuthors_name() + ", " + testimonial.getAuthors_designation());
        }
    }

    private void initUI() {
        testimonial_text = (TextView) findViewById(R.id.testimonial_text);
        testimonial_author = (TextView) findViewById(R.id.testimonial_author);
        testimonial_user_icon = (ImageView) findViewById(R.id.testimonial_user_icon);
        testimonial_icon = (ImageView) findViewById(R.id.testimonial_icon);

        our_project_btn = (Button) findViewById(R.id.our_project_btn);
        contact_us_btn = (Button) findViewById(R.id.contact_us_btn);
        about_us_btn = (Button) findViewById(R.id.about_us_btn);
    }

    private void setClickListener() {
        our_project_btn.setOnClickListener(this);
        contact_us_btn.setOnClickListener(this);
        about_us_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button opens the same HomeActivity and differs only in the section string; any
        // other view id is ignored.
        switch (v.getId()) {
            case R.id.our_project_btn:
                startActivityWithExtra(HomeActivity.class, "main");
                break;
            case R.id.contact_us_btn:
                startActivityWithExtra(HomeActivity.class, "contact us");
                break;
            case R.id.about_us_btn:
                startActivityWithExtra(HomeActivity.class, "news");
                break;
        }

    }

    private void startActivity(Class cl) {
        Intent intent = new Intent(this, cl);
        startActivity(intent);
    }

    private void startActivityWithExtra(Class cl, String section) {
        Intent intent = new Intent(this, cl);
        intent.putExtra("section", section);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the 20-second cycle while the screen is hidden.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the cycle that onStop removed, once only even if the testimonials arrived meanwhile
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Returns the result of CommonUtility.isOnline and, when offline, also shows the no-internet
     * alert as a side effect.
     */
    public boolean checkInternet() {
        boolean status = false;
        if (CommonUtility.isOnline(this)) {
            status = true;
        } else {
            CommonUtility.showNoInternetAlert(this);
        }

        return status;
    }

}
