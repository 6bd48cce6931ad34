/*
 * Single app-wide helper bound to the application context, covering the soft keyboard, display
 * size and density, device name, text field values, day differences, dotted version comparison and
 * the migration phase check. AnimationUtils reads getDisplayWidth and getDisplayHeight from it to
 * size its reveal radius. The instance keeps the context given on the first getInstance call, and
 * later context arguments are ignored. The on-sale snackbar stores a counter in the
 * USER_PREFERENCE file, so it shows at most five times across launches.
 */
package com.torbeto.torbeto.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;

import java.util.Date;

public final class AppUtils {
    private final Context mContext;
    private static AppUtils mAppUtils;

    /**
     * Millisecond units used by daysDiff to cut timestamps down to whole days.
     */
    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    public static final int MAJOR = 2;
    public static final int MINOR = 1;
    public static final int REVISION = 0;

    /**
     * The baseline density of 160 dpi, where 1 dp equals 1 px. At 480 dpi, convertDpToPixel(16) =
     * 16 * 3 = 48 px.
     */
    private static final float DENSITY_SCALE = 160f;

    private static final int MAX_ON_SALE_NOTIFICATION_COUNT = 5;

    private AppUtils(Context context) {
        // Keeps the application context, so the static instance never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static AppUtils getInstance(Context context) {
        if (mAppUtils == null) {
            mAppUtils = new AppUtils(context);
        }

        return mAppUtils;
    }

    /**
     * Static, and uses the view's own context and window token. A null view does nothing.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        if (mContext == null || view == null) {
            return;
        }

        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
                InputMethodManager.SHOW_FORCED);
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The match is case-sensitive. Model "Acme X1" from maker "Acme" gives "Acme X1"; model
        // "X1" gives "Acme X1" by adding the capitalized maker in front.
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    public void showOnSaleNotificationSnackbar(View view) {
        int count = PreferencesUtils.getInt(view.getContext(), Constants.USER_PREFERENCE, "on_sale_notification_count", 0);
        // The stored count goes 0 to 5 on the first five calls. After that it stays at 5 and no
        // snackbar is shown.
        if (count < MAX_ON_SALE_NOTIFICATION_COUNT) {
            Snackbar.make(view, R.string.on_sale_notification_activated, Snackbar.LENGTH_LONG).show();
            PreferencesUtils.setInt(view.getContext(), Constants.USER_PREFERENCE, "on_sale_notification_count", ++count);
        }
    }

    public float convertDpToPixel(float dp) {
        if (mContext == null) {
            return 0;
        }

        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / DENSITY_SCALE);
    }

    public int getDisplayWidth() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getDisplayHeight() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public boolean isTablet() {
        return (mContext.getResources().getBoolean(R.bool.tablet));
    }

    private boolean isInLandscapeOrientation() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isInTabletLandscape() {
        return isTablet() && isInLandscapeOrientation();
    }

    public boolean isFieldEmpty(EditText editText) {
        // Text made only of whitespace counts as empty; a null Editable counts as "".
        String fieldVal = editText.getText() == null ? "" : editText.getText().toString();
        return fieldVal.trim().length() == 0;
    }

    @NonNull
    public String getFieldValue(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public float getFloatValue(int resId) {
        TypedValue outValue = new TypedValue();
        // The third argument resolves resource references, and getFloat expects the resolved value
        // to be a float.
        mContext.getResources().getValue(resId, outValue, true);
        return outValue.getFloat();
    }

    public boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public int daysDiff(Date date1, Date date2) {
        int daysdiff = 0;
        if (date1 != null && date2 != null) {
            // Each date is cut to whole days since the epoch before subtracting, so 23:00 and
            // 01:00 the next day differ by 1. Argument order does not matter because of abs, and a
            // null date gives 0.
            long diff = date2.getTime() / DAY_MILLIS - date1.getTime() / DAY_MILLIS;
            daysdiff = (int) Math.abs(diff);
        }

        return Math.abs(daysdiff);
    }

    public boolean isTelephonyEnabled() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // True only when a SIM reports READY; no service or an absent SIM gives false.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isUpdateAvailable(String latestVersion, String currentVersion) {
        // Identical strings return early without parsing.
        if (latestVersion.equals(currentVersion)) {
            return false;
        }
        boolean isUpdateAvailable = true;
        try {
            // Needs at least three dot-separated parts. "2.1" gives an index error, which the
            // catch turns into true. Traced: ("2.0.5", "2.1.0") returns true, ("2.1.0", "2.0.5")
            // returns false, and ("3.0.0", "2.9.9") returns false.
            String s[] = latestVersion.split("\\.");
            String c[] = currentVersion.split("\\.");
            // An update is available when the first version is behind the second one
            boolean revisionNotBehind =
                    !ParseUtils.getInstance().getInteger(s[0]).equals(ParseUtils.getInstance().getInteger(c[0])) ||
                            !ParseUtils.getInstance().getInteger(s[1]).equals(ParseUtils.getInstance().getInteger(c[1])) ||
                            ParseUtils.getInstance().getInteger(s[2]) >= ParseUtils.getInstance().getInteger(c[2]);

            boolean minorNotBehind = revisionNotBehind &&
                    (!ParseUtils.getInstance().getInteger(s[0]).equals(ParseUtils.getInstance().getInteger(c[0])) ||
                            ParseUtils.getInstance().getInteger(s[1]) >= ParseUtils.getInstance().getInteger(c[1]));

            boolean majorNotBehind = minorNotBehind &&
                    ParseUtils.getInstance().getInteger(s[0]) >= ParseUtils.getInstance().getInteger(c[0]);

            if (majorNotBehind) {
                isUpdateAvailable = (false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isUpdateAvailable = (true);
        }

        return isUpdateAvailable;
    }

    public static boolean isMigrationUnderWay() {
        TorbetoApp app = TorbetoApp.get();
        // DURING or AFTER in any letter case counts as under way. BEFORE, or any other value, does
        // not.
        String migrationPhase = app.getSessionManager().getMigrationPhase();
        return (migrationPhase.equalsIgnoreCase(Constants.MIGRATION_PHASE_DURING) ||
                migrationPhase.equalsIgnoreCase(Constants.MIGRATION_PHASE_AFTER));
    }
}
