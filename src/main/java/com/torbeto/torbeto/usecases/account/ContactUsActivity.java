/*
 * Shows the region's customer service phone number and e-mail address and turns each into a dial
 * or compose intent. Both rows are bound in onCreate from the injected CustomerService. A missing
 * service or a blank value hides its row. A tap on a shown row starts the matching intent, or
 * shows the value in a toast if no app can take it.
 */
package com.torbeto.torbeto.usecases.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.config.models.CustomerService;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import javax.inject.Inject;

/**
 * The customer service phone number and e-mail address of the region; a tap dials or writes.
 */
public class ContactUsActivity extends BaseActivity {

    @Inject
    protected CustomerService mCustomerService;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_contact_us;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Contact Us View";
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.contact_us));

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // ACTION_SENDTO with a mailto URI goes to mail apps.
        bind(R.id.contact_phone, mCustomerService == null ? null : mCustomerService.getPhone(), "tel:", Intent.ACTION_DIAL);
        bind(R.id.contact_email, mCustomerService == null ? null : mCustomerService.getEmail(), "mailto:", Intent.ACTION_SENDTO);
    }

    private void bind(int viewId, final String value, final String scheme, final String action) {
        TextView view = (TextView) findViewById(viewId);
        // GONE rather than INVISIBLE, so a hidden row takes up no space.
        if (value == null || value.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(value);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Spaces are removed before parsing, so "12 34" becomes tel:1234.
                    startActivity(new Intent(action, Uri.parse(scheme + value.replace(" ", ""))));
                } catch (ActivityNotFoundException e) {
                    // When no app handles the intent, the value still appears in a toast so the
                    // user can read it.
                    Toast.makeText(ContactUsActivity.this, value, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
