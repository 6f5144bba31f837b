/*
 * Adds FragmentA only on first creation, because after a restore the fragment manager brings back
 * the fragments itself. replaceFragment swaps the container's content with no back entry, while
 * addFragment stacks a fragment that Back removes.
 */
package com.m3m.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.m3m.R;
import com.m3m.fragment.FragmentA;

/**
 * Hosts FragmentA and the fragments it opens.
 */
public class DemoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		if (savedInstanceState == null) {
			replaceFragment(new FragmentA());
		}
	}

	public void replaceFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.demo_container, fragment).commit();
	}

	public void addFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.demo_container, fragment).addToBackStack(null).commit();
	}
}
