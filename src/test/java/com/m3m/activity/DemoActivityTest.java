/*
 * Checks DemoActivity's fragment swaps: it starts on FragmentA, a tap on payment_plan_text puts
 * FragmentC in the container and adds one back-stack entry, and Back then shows FragmentB rather
 * than A.
 */
package com.m3m.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.m3m.AppCase;
import com.m3m.R;
import com.m3m.fragment.FragmentA;
import com.m3m.fragment.FragmentB;
import com.m3m.fragment.FragmentC;

import org.junit.Test;

public class DemoActivityTest extends AppCase {

    @Test
    public void fragmentATapShowsBAndAddsC() {
        DemoActivity demo = start(DemoActivity.class);
        FragmentManager fragments = demo.getSupportFragmentManager();
        assertEquals(FragmentA.class, fragments.findFragmentById(R.id.demo_container).getClass());
        demo.findViewById(R.id.payment_plan_text).performClick();
        // Fragment transactions are committed on the main looper, so it is idled before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FragmentC.class, fragments.findFragmentById(R.id.demo_container).getClass());
        assertEquals(1, fragments.getBackStackEntryCount());
        demo.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FragmentB.class, fragments.findFragmentById(R.id.demo_container).getClass());
    }
}
