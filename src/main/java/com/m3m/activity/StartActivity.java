package com.m3m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.m3m.R;

/**
 * The screen after the legal disclaimer for a user who has not logged in: customers go to the
 * property search, channel partners to the login.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnCustomer).setOnClickListener(this);
        findViewById(R.id.btnChannelPartner).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCustomer:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.btnChannelPartner:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
        overridePendingTransition(R.anim.slide_up, R.anim.no_change);
        finish();
    }
}
