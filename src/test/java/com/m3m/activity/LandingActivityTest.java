/*
 * Tests LandingActivity's testimonial rotation and its buttons. A testimonial appears once loaded,
 * and then the shown entry switches every 20 seconds of main-looper time between two authors. Each
 * button starts HomeActivity with a section extra naming what to show.
 */
package com.m3m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.m3m.AppCase;
import com.m3m.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LandingActivityTest extends AppCase {

    @Test
    public void landingCyclesTestimonialsAndOpensSections() throws Exception {
        final LandingActivity landing = start(LandingActivity.class);
        final TextView text = (TextView) landing.findViewById(R.id.testimonial_text);
        // The first testimonial appears only after loading, so the test waits for non-empty text.
        waitFor(() -> text.getText().length() > 0);
        assertEquals("We moved into Orchard Villas on time and the handover was smooth.", text.getText().toString());
        TextView author = (TextView) landing.findViewById(R.id.testimonial_author);
        assertEquals("Neha Kapoor, Home owner", author.getText().toString());
        for (String next : new String[] {"Arjun Rao", "Neha Kapoor", "Arjun Rao"}) {
            // idleFor moves the paused looper's clock forward and runs the delayed swap. Each
            // 20-second step moves to the other testimonial, giving Arjun, Neha, Arjun.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertTrue(author.getText().toString().startsWith(next));
        }
        int[] buttons = {R.id.our_project_btn, R.id.contact_us_btn, R.id.about_us_btn};
        // These are the section values sent by our project, contact us and about us, in that
        // order.
        String[] sections = {"main", "contact us", "news"};
        for (int i = 0; i < buttons.length; i++) {
            landing.findViewById(buttons[i]).performClick();
            Intent next = nextStarted();
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(sections[i], next.getStringExtra("section"));
        }
    }

    @Test
    public void testimonialsCycleAgainWhenTheUserComesBack() throws Exception {
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        final TextView author = (TextView) controller.get().findViewById(R.id.testimonial_author);
        waitFor(() -> author.getText().length() > 0);
        // On resume the author advances once straight away, to Arjun Rao. The 20-second cycle then
        // continues on to Neha Kapoor.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(author.getText().toString().startsWith("Arjun Rao"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(author.getText().toString().startsWith("Neha Kapoor"));
    }
}
