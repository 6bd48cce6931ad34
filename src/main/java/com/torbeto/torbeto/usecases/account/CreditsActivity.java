/*
 * Shows the signed-in member's credit amount and when it expires. onCreate finishes at once when
 * no user is stored. Otherwise it shows a Credit passed in the "credit" extra, or requests one
 * tagged VOLLEY_TAG so that onDestroy can cancel it. Both paths end in showCredit, which picks the
 * amount text and decides whether the expiry line appears, and formatDate renders the expiry in
 * the site locale.
 */
package com.torbeto.torbeto.usecases.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Credit;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.NetworkUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Shows the member's credit balance and when it expires. The credit comes from the "credit" extra
 * when My Account already has it, otherwise it is fetched.
 */
public class CreditsActivity extends BaseActivity {

    /**
     * Tag shared by the credits request and its cancellation in onDestroy.
     */
    private static final String VOLLEY_TAG = "CreditsActivity";

    @Inject
    protected SessionManager sessionManager;

    /**
     * Used only to format the expiry date.
     */
    @Inject
    protected Locale mSiteLocale;

    private TextView mAmount;
    private TextView mExpiry;
    private View mProgress;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_credits;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Credits View";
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
        setToolbarTitleWithTorbetoFont(getString(R.string.credits));
        mAmount = (TextView) findViewById(R.id.creditAmount);
        mExpiry = (TextView) findViewById(R.id.creditExpiry);
        mProgress = findViewById(R.id.progress);

        // Views are looked up first; with no stored user the screen closes before any request is
        // made.
        if (sessionManager.readUser() == null) {
            finish();
            return;
        }
        Credit credit = getIntent().getParcelableExtra("credit");
        if (credit != null) {
            showCredit(credit);
        } else {
            fetchCredits();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag keeps a pending response from reaching this activity's views after it
        // is gone.
        mTorbetoApi.cancelAll(VOLLEY_TAG);
        super.onDestroy();
    }

    private void fetchCredits() {
        mProgress.setVisibility(View.VISIBLE);
        mTorbetoApi.getCredits(VOLLEY_TAG, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                mProgress.setVisibility(View.GONE);
                // A response of any other BaseModel type only hides the progress and leaves the
                // fields as laid out.
                if (response instanceof Credit) {
                    showCredit((Credit) response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);
                NetworkUtils.showError(CreditsActivity.this, error);
            }
        });
    }

    private void showCredit(Credit credit) {
        mAmount.setText(credit.getAmount() == null ? getString(R.string.no_credits) : credit.getAmount().getFormattedValue());
        String expiry = credit.getExpiry();
        // The expiry line needs a non-blank expiry and an amount above zero; an amount of 0 with
        // an expiry set still hides it.
        if (expiry == null || expiry.isEmpty() || credit.getAmount() == null || credit.getAmount().getDoubleValue() <= 0) {
            mExpiry.setVisibility(View.GONE);
        } else {
            mExpiry.setVisibility(View.VISIBLE);
            mExpiry.setText(getString(R.string.credit_expiry, formatDate(expiry)));
        }
    }

    /**
     * Shows a date-only value ("2024-05-31") in the site's date style; any other text as it came.
     */
    private String formatDate(String raw) {
        try {
            // parse reads from the start of the text and ignores anything after the match, so only
            // a value that doesn't begin with the yyyy-MM-dd pattern falls back to the raw text.
            return DateFormat.getDateInstance(DateFormat.LONG, mSiteLocale)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(raw));
        } catch (ParseException e) {
            return raw;
        }
    }
}
