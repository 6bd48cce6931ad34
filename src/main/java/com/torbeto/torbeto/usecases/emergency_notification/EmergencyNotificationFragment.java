/*
 * Shows a zone's link text in a bottom-sheet dialog with clickable links and a dismiss button.
 * showNotification checks that the zone has text and that no dialog with this tag is already
 * added, then sends the zone's impression event. It stores the text in the fragment arguments as a
 * plain string plus parallel arrays of parcelable spans and their start offsets, end offsets and
 * flags. onCreateDialog rebuilds the Spannable from those arguments, hides the URL underlines and
 * puts the result in the message view.
 */
package com.torbeto.torbeto.usecases.emergency_notification;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class EmergencyNotificationFragment extends BottomSheetDialogFragment {

    /**
     * Fragment tag used both to add the dialog and to detect one that is already added.
     */
    private static final String TAG = "EmergencyNotificationFragment";
    /**
     * Argument keys for the message string and the four index-aligned arrays that
     * saveSpannedStringToBundle writes and getSpannedTextFromBundle reads.
     */
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_SPANS = "arg_spans";
    private static final String ARG_SPAN_START = "arg_span_start";
    private static final String ARG_SPAN_END = "arg_span_end";
    private static final String ARG_SPAN_FLAG = "arg_span_flag";

    @BindView(R.id.gotIt)
    protected RMButton mGotItButton;

    @BindView(com.torbeto.analytics.R.id.message)
    protected RMTextView mMessageView;

    static void showNotification(Context context, FragmentManager fragmentManager, Zone zone) {
        // The tag lookup keeps a second dialog from stacking when zones load again while one is
        // still open.
        if (zoneHasMessage(zone) && fragmentManager.findFragmentByTag(TAG) == null) {
            AnalyticsUtils.getInstance(context).sendGoldenMediaEvent(zone.getEvents().getImpressionEvent());
            EmergencyNotificationFragment fragment = new EmergencyNotificationFragment();
            Bundle args = new Bundle();
            saveSpannedStringToBundle(zone, args);
            fragment.setArguments(args);
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // which can happen when this runs from a load callback; the added dialog may then be
            // lost on state restore.
            fragmentManager.beginTransaction()
                    .add(fragment, TAG)
                    .commitAllowingStateLoss();
        }
    }

    private static void saveSpannedStringToBundle(@NonNull final Zone zone,
                                                  @NonNull final Bundle args) {
        Spanned spannedLinkMessage = zone.getLink().getText();
        // Only spans implementing ParcelableSpan are kept, because the Bundle stores them as
        // Parcelables; other span kinds are dropped. Example: text with one URLSpan over
        // characters 10 to 20 yields start [10], end [20] and that span's flags.
        ParcelableSpan[] spans = spannedLinkMessage.getSpans(0, spannedLinkMessage.length(), ParcelableSpan.class);
        int[] spanStartIndexes = new int[spans.length];
        int[] spanEndIndexes = new int[spans.length];
        int[] spanFlags = new int[spans.length];

        for (int i = 0; i < spans.length; i++) {
            spanStartIndexes[i] = spannedLinkMessage.getSpanStart(spans[i]);
            spanEndIndexes[i] = spannedLinkMessage.getSpanEnd(spans[i]);
            spanFlags[i] = spannedLinkMessage.getSpanFlags(spans[i]);
        }
        // toString() drops every span, which is why offsets and flags are saved separately.
        args.putString(ARG_MESSAGE, spannedLinkMessage.toString());
        args.putParcelableArray(ARG_SPANS, spans);
        args.putIntArray(ARG_SPAN_START, spanStartIndexes);
        args.putIntArray(ARG_SPAN_END, spanEndIndexes);
        args.putIntArray(ARG_SPAN_FLAG, spanFlags);
    }

    private Spannable getSpannedTextFromBundle(@NonNull final Bundle args) {
        Spannable spannedLinkMessage = new SpannableStringBuilder(args.getString(ARG_MESSAGE));
        Parcelable[] spans = args.getParcelableArray(ARG_SPANS);
        int[] spanStartIndexes = args.getIntArray(ARG_SPAN_START);
        int[] spanEndIndexes = args.getIntArray(ARG_SPAN_END);
        int[] spanFlags = args.getIntArray(ARG_SPAN_FLAG);

        // Reapplies each span at its saved range; this relies on all four arrays having the same
        // length, as saveSpannedStringToBundle writes them.
        for (int i = 0; i < spans.length; i++) {
            spannedLinkMessage.setSpan(spans[i], spanStartIndexes[i], spanEndIndexes[i], spanFlags[i]);

        }
        return spannedLinkMessage;
    }

    private static boolean zoneHasMessage(Zone zone) {
        // A null zone, a null link, and null or empty text all count as no message.
        return (zone != null) &&
                (zone.getLink() != null) &&
                (!TextUtils.isEmpty(zone.getLink().getText()));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet_notification);
        // Binding looks up views in the dialog's content, so it must follow setContentView.
        ButterKnife.bind(this, bottomSheetDialog);
        Spannable message = getSpannedTextFromBundle(getArguments());

        // remove link underline
        URLSpan[] urlSpans = message.getSpans(0, message.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            // The subclass clears underlining in its draw state and is laid over the same range as
            // the link, with span flags 0.
            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            message.setSpan(underlineSpan,
                    message.getSpanStart(span),
                    message.getSpanEnd(span),
                    0);
        }

        // LinkMovementMethod makes the URL spans respond to taps; without it the links render but
        // do nothing when tapped.
        mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        mMessageView.setText(message);
        mGotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without throwing even if the state has already been saved.
                dismissAllowingStateLoss();
            }
        });
        return bottomSheetDialog;
    }
}
