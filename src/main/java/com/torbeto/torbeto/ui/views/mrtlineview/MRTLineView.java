/*
 * Lays out a horizontal row of equal-width step views, one per label, each holding a MRTStepView
 * circle with left and right connectors and a TextView label. setStepList inflates the rows and
 * selects step 1. setCurrentStep then runs four update passes that color circles and connectors,
 * style labels, choose hollow circles and set radii from the shared active and inactive fields.
 * The style setters store a field and rerun the matching pass over whatever children exist, so
 * they work before or after the list is set. Saved state carries the list, the step and every
 * style value, and restoring replays them through the same setters.
 */
package com.torbeto.torbeto.ui.views.mrtlineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeto.torbeto.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stepbar view is at a highlevel a horizontal linear layout with a list of MRTStepView.
 */
public class MRTLineView extends LinearLayout {
    /**
     * 1-based number of the current step; 0 leaves every step inactive, and setStepList briefly
     * sets -1 so the following setCurrentStep(1) is not skipped.
     */
    private int currentStep;
    private int activeColor;
    private int inactiveColor;
    private int activeTextColor;
    private int inactiveTextColor;
    /**
     * Radii, strokes and text sizes are pixel values, read with getDimensionPixelSize and applied
     * as raw pixels.
     */
    private int activeCircleRadiusPx;
    private int inactiveCircleRadiusPx;
    private int activeCircleStrokePx;
    private int inactiveCircleStrokePx;
    private int activeTextSizePx;
    private int inactiveTextSizePx;
    private List<String> stepList;

    //The default values come from dimens and color xml in the values folder
    private static final int DEFAULT_ACTIVE_COLOR = R.color.greenTwo;
    /**
     * These hold resource ids, not colors or sizes; init resolves them against the context before
     * use.
     */
    private static final int DEFAULT_INACTIVE_COLOR = R.color.grayFive;
    private static final int DEFAULT_ACTIVE_TEXT_COLOR = R.color.greenTwo;
    private static final int DEFAULT_INACTIVE_TEXT_COLOR = R.color.gray999;
    private static final int DEFAULT_ACTIVE_CIRCLE_RADIUS = R.dimen.active_circle_radius;
    private static final int DEFAULT_INACTIVE_CIRCLE_RADIUS = R.dimen.inactive_circle_radius;
    private static final int DEFAULT_ACTIVE_CIRCLE_STROKE = R.dimen.active_circle_stroke;
    private static final int DEFAULT_INACTIVE_CIRCLE_STROKE = R.dimen.inactive_circle_stroke;
    private static final int DEFAULT_ACTIVE_TEXT_SIZE = R.dimen.active_text_size;
    private static final int DEFAULT_INACTIVE_TEXT_SIZE = R.dimen.inactive_text_size;

    //Default Constructors

    public MRTLineView(Context context) {
        super(context);
        // There is no attribute set, so init falls back to the default resources.
        init(null, 0, 0);
    }

    public MRTLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public MRTLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }

    /**
     * Only available on API 21 and up, where LinearLayout accepts a default style resource.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MRTLineView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs, defStyle, defStyleRes);
    }

    /*
     * Init sets the MRTLineView configs from the attributes, falling back to the default
     * resource values if no attributes were specified.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        // Children are laid side by side and aligned to the top when their heights differ.
        setGravity(Gravity.TOP);
        setOrientation(LinearLayout.HORIZONTAL);
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MRTLineView, defStyle, defStyleRes);

        //Load default values
        int defaultActiveColor = ContextCompat.getColor(getContext(), DEFAULT_ACTIVE_COLOR);
        int defaultInactiveColor = ContextCompat.getColor(getContext(), DEFAULT_INACTIVE_COLOR);
        int defaultActiveTextColor = ContextCompat.getColor(getContext(), DEFAULT_ACTIVE_TEXT_COLOR);
        int defaultInactiveTextColor = ContextCompat.getColor(getContext(), DEFAULT_INACTIVE_TEXT_COLOR);
        int defaultActiveCircleRadius = getResources().getDimensionPixelSize(DEFAULT_ACTIVE_CIRCLE_RADIUS);
        int defaultInactiveCircleRadius = getResources().getDimensionPixelSize(DEFAULT_INACTIVE_CIRCLE_RADIUS);
        int defaultActiveCircleStroke = getResources().getDimensionPixelSize(DEFAULT_ACTIVE_CIRCLE_STROKE);
        int defaultInactiveCircleStroke = getResources().getDimensionPixelSize(DEFAULT_INACTIVE_CIRCLE_STROKE);
        int defaultActiveTextSize = getResources().getDimensionPixelSize(DEFAULT_ACTIVE_TEXT_SIZE);
        int defaultInactiveTextSize = getResources().getDimensionPixelSize(DEFAULT_INACTIVE_TEXT_SIZE);
        // Each setter also runs its update pass, but no children exist yet, so these only store
        // values; they reach the views when setStepList selects a step.
        try {
            setActiveColor(a.getColor(R.styleable.MRTLineView_active_color, defaultActiveColor));
            setInactiveColor(a.getColor(R.styleable.MRTLineView_inactive_color, defaultInactiveColor));
            setActiveTextColor(a.getColor(R.styleable.MRTLineView_active_text_color, defaultActiveTextColor));
            setInactiveTextColor(a.getColor(R.styleable.MRTLineView_inactive_text_color, defaultInactiveTextColor));
            setActiveCircleRadiusPx(a.getDimensionPixelSize(R.styleable.MRTLineView_active_circle_radius, defaultActiveCircleRadius));
            setInactiveCircleRadiusPx(a.getDimensionPixelSize(R.styleable.MRTLineView_inactive_circle_radius, defaultInactiveCircleRadius));
            //The stroke width of the ring around the colored center of circle
            setActiveCircleStrokePx(a.getDimensionPixelSize(R.styleable.MRTLineView_active_circle_stroke, defaultActiveCircleStroke));
            setInactiveCircleStrokePx(a.getDimensionPixelSize(R.styleable.MRTLineView_inactive_circle_stroke, defaultInactiveCircleStroke));
            setActiveTextSizePx(a.getDimensionPixelSize(R.styleable.MRTLineView_active_text_size, defaultActiveTextSize));
            setInactiveTextSizePx(a.getDimensionPixelSize(R.styleable.MRTLineView_inactive_text_size, defaultInactiveTextSize));
        } finally {
            // Calling recycle in finally releases the TypedArray even if a read throws.
            a.recycle();
        }

        // Layout previews show three sample steps with the second one current.
        if (isInEditMode()) {
            List<String> mockStepList = new ArrayList<>();
            mockStepList.addAll(Arrays.asList("Step 1", "Step 2", "Step 3"));
            setStepList(mockStepList);
            setCurrentStep(2);
        }
    }

    //Public Setter Functions implementations

    public void setStepList(List<String> stepList) {
        this.stepList = stepList;
        // Null and empty lists both take the else branch, which clears the children and stores an
        // empty list, so stepList is non-null after this call.
        if (this.stepList != null && !this.stepList.isEmpty()) {
            removeAllViews(); //Reset view
            this.currentStep = -1; //Force next call to set currentStep w/ updates
            // With each child given weight 1 below, a weight sum equal to the count splits the
            // width evenly: three steps get a third each.
            setWeightSum(stepList.size()); //Setting the weight sum across all steps in the view
            // This initializes the step views and adds them to the parent linear layout
            for (int index = 0; index < stepList.size(); index++) {
                // Inflated against this parent without attaching; it is added with addView once
                // its weight-1 params are set.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.mrt_line_steps, this, false);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView stepLabel = (TextView) view.findViewById(R.id.stepLabel);
                stepLabel.setText(stepList.get(index));
                addView(view);
            }
            connectSteps();
            // Selecting step 1 styles every new child; the call runs because currentStep was just
            // set to -1.
            setCurrentStep(1);
        } else {
            removeAllViews();  //Reset view
            this.stepList = new ArrayList<>(); //Reset step list
        }
    }

    /**
     * Sets connector flags: the first step connects right, the last connects left, and every
     * middle step connects both ways; flags are only ever turned on.
     */
    public void connectSteps() {
        //update steps to be connected w/ proper fill color
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            MRTStepView mrtStepView = (MRTStepView) view.findViewById(R.id.stepCircle);
            if (index == 0) {
                mrtStepView.setConnectRight(true);
            } else if (index == (getChildCount() - 1)) {
                mrtStepView.setConnectLeft(true);
            } else {
                mrtStepView.setConnectLeft(true);
                mrtStepView.setConnectRight(true);
            }
        }
    }

    public void setCurrentStep(int currentStep) {
        // The valid range is 0 to the child count inclusive; with three steps, 4 or -1 throws, and
        // before any list is set only 0 passes.
        if (currentStep > getChildCount() || currentStep < 0) {
            throw new IllegalStateException("Current step must be between 0 to " + getChildCount() + ", currentStep: " + currentStep);
        }
        // Setting the same step again skips all four passes.
        if (this.currentStep != currentStep) {
            this.currentStep = currentStep;
            updateStepColors(); //When the currentStep is changed the color of the circles and connecting lines need adjust
            updateLabelStyle();  //The color of the label needs to adjust based on the currentStep
            updateCircleHollow(); //Update which circles are hollow based on the currentStep
            updateCircleRadii();
        }
    }

    /**
     * Each style setter stores one value and reruns only the pass that reads it; with no children
     * the pass does nothing.
     */
    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        updateStepColors();  //Need to update connecting lines and circle colors
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        updateStepColors();//Need to update connecting lines and circle colors
    }

    public void setActiveTextColor(int activeTextColor) {
        this.activeTextColor = activeTextColor;
        updateLabelStyle(); //Update label text color
    }

    public void setInactiveTextColor(int inactiveTextColor) {
        this.inactiveTextColor = inactiveTextColor;
        updateLabelStyle(); //Update label text color

    }

    public void setActiveCircleRadiusPx(int activeCircleRadiusPx) {
        this.activeCircleRadiusPx = activeCircleRadiusPx;
        updateCircleRadii(); //Update circle radius and stroke
    }

    public void setInactiveCircleRadiusPx(int inactiveCircleRadiusPx) {
        this.inactiveCircleRadiusPx = inactiveCircleRadiusPx;
        updateCircleRadii(); //Update circle radius and stroke
    }

    public void setActiveCircleStrokePx(int activeCircleStrokePx) {
        this.activeCircleStrokePx = activeCircleStrokePx;
        updateCircleRadii(); //Update circle radius and stroke
    }

    public void setInactiveCircleStrokePx(int buttonCircleRingStrokePx) {
        this.inactiveCircleStrokePx = buttonCircleRingStrokePx;
        updateCircleRadii(); //Update circle radius and stroke
    }

    public void setActiveTextSizePx(int activeTextSizePx) {
        this.activeTextSizePx = activeTextSizePx;
        updateLabelStyle();
    }

    public void setInactiveTextSizePx(int stepTextSizePx) {
        this.inactiveTextSizePx = stepTextSizePx;
        updateLabelStyle();
    }

    //Internal helper functions for maintaining MRTLineView's view state

    public void updateStepColors() {
        // The link between step k and step k+1 is active once k+1 <= currentStep. Example with
        // four steps and currentStep 3: step 1 has its right link active, step 2 has both active,
        // step 3 has left active and right inactive, step 4 has left inactive, and circles 1 to 3
        // are active.
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            MRTStepView mrtStepView = (MRTStepView) view.findViewById(R.id.stepCircle);
            //Update stepConnectRight and stepConnectLeft colors based on index and current step
            if (index == 0) {
                mrtStepView.setColorRight((currentStep > 1) ? activeColor : inactiveColor);
            } else if (index == (getChildCount() - 1)) {
                // The last step's left link lights only when that step is itself current, that is
                // when currentStep equals the count.
                mrtStepView.setColorLeft((currentStep == getChildCount()) ? activeColor : inactiveColor);
            } else {
                mrtStepView.setColorLeft(((index + 1) <= currentStep) ? activeColor : inactiveColor);
                mrtStepView.setColorRight(((index + 1) < currentStep) ? activeColor : inactiveColor);
            }
            //Steps up to and including the current step (step number = index + 1) get the active circle color

            if (index + 1 < currentStep) {
                mrtStepView.setCircleColor(activeColor);
            } else if (index + 1 == currentStep) {
                mrtStepView.setCircleColor(activeColor);
            } else {
                mrtStepView.setCircleColor(inactiveColor);
            }

        }
    }

    public void updateLabelStyle() {
        // Only the label whose step number matches currentStep is styled active; every other
        // label, earlier or later, uses the inactive color and size.
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            TextView stepLabel = (TextView) view.findViewById(R.id.stepLabel);
            if (index + 1 == currentStep) {
                stepLabel.setTextColor(activeTextColor);
                // COMPLEX_UNIT_PX applies the stored pixel size as is, without the scaling the
                // default sp unit would apply.
                stepLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activeTextSizePx);
            } else {
                stepLabel.setTextColor(inactiveTextColor);
                stepLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, inactiveTextSizePx);
            }
        }
    }

    public void updateCircleRadii() {
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            MRTStepView mrtStepView = (MRTStepView) view.findViewById(R.id.stepCircle);
            // Every circle receives the active radius as its maximum, whatever its state.
            mrtStepView.setCircleMaxRadiusPx(activeCircleRadiusPx);
            //Only the current step (step number = index + 1) gets the active radius and stroke
            if (index + 1 < currentStep) {
                mrtStepView.setCircleRadiusPx(inactiveCircleRadiusPx);
                mrtStepView.setCircleStrokeWidthPx(inactiveCircleStrokePx);
            } else if (index + 1 == currentStep) {
                mrtStepView.setCircleRadiusPx(activeCircleRadiusPx);
                mrtStepView.setCircleStrokeWidthPx(activeCircleStrokePx);
            } else {
                mrtStepView.setCircleRadiusPx(inactiveCircleRadiusPx);
                mrtStepView.setCircleStrokeWidthPx(inactiveCircleStrokePx);
            }
        }
    }

    public void updateCircleHollow() {
        // Completed steps, numbered below currentStep, are filled; the current step and later ones
        // are hollow. With currentStep 2 of three, step 1 is filled and steps 2 and 3 are hollow.
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            MRTStepView mrtStepView = (MRTStepView) view.findViewById(R.id.stepCircle);
            if (index + 1 < currentStep) {
                mrtStepView.setCircleHollow(false);
            } else if (index + 1 == currentStep) {
                mrtStepView.setCircleHollow(true);
            } else {
                mrtStepView.setCircleHollow(true);
            }
        }
    }

    public int getCurrentStepXPos() {
        // Needs currentStep of at least 1 and a laid-out view, because getChildAt(-1) returns null
        // and an unmeasured view has width 0. The result is the screen x of the step's center: a
        // child at x 120 that is 80 wide gives 160.
        View currentStepView = getChildAt(currentStep - 1);
        int[] location = new int[2];
        currentStepView.getLocationOnScreen(location);
        return location[0] + (currentStepView.getWidth() / 2);
    }

    //State management for the View layer for activity save
    static class StepbarSavedState extends BaseSavedState {

        /**
         * These fields mirror the view's state one for one, so the row can be rebuilt after the
         * process restarts.
         */
        int currentStep;
        List<String> stepList;
        int activeColor;
        int inactiveColor;
        int activeTextColor;
        int inactiveTextColor;
        int activeCircleRadiusPx;
        int inactiveCircleRadiusPx;
        int activeCircleStrokePx;
        int inactiveCircleStrokePx;
        int activeTextSizePx;
        int inactiveTextSizePx;

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<StepbarSavedState> CREATOR = new Parcelable.Creator<StepbarSavedState>() {

            public StepbarSavedState createFromParcel(Parcel in) {
                return new StepbarSavedState(in);
            }

            public StepbarSavedState[] newArray(int size) {
                return new StepbarSavedState[size];
            }
        };

        StepbarSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads must follow writeToParcel's order exactly, starting after the superclass data;
         * swapping any two ints would silently exchange their values.
         */
        private StepbarSavedState(Parcel in) {
            super(in);
            currentStep = in.readInt();

            // readStringList fills a list the caller provides, so one is created first.
            stepList = new ArrayList<>();
            in.readStringList(stepList);
            activeColor = in.readInt();
            inactiveColor = in.readInt();
            activeTextColor = in.readInt();
            inactiveTextColor = in.readInt();
            activeCircleRadiusPx = in.readInt();
            inactiveCircleRadiusPx = in.readInt();
            activeCircleStrokePx = in.readInt();
            inactiveCircleStrokePx = in.readInt();
            activeTextSizePx = in.readInt();
            inactiveTextSizePx = in.readInt();
        }

        /**
         * The write order defines the parcel layout that the Parcel constructor reads back.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentStep);
            out.writeStringList(stepList);
            out.writeInt(activeColor);
            out.writeInt(inactiveColor);
            out.writeInt(activeTextColor);
            out.writeInt(inactiveTextColor);
            out.writeInt(activeCircleRadiusPx);
            out.writeInt(inactiveCircleRadiusPx);
            out.writeInt(activeCircleStrokePx);
            out.writeInt(inactiveCircleStrokePx);
            out.writeInt(activeTextSizePx);
            out.writeInt(inactiveTextSizePx);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The base view state is wrapped so the framework's own saved data travels alongside these
        // fields.
        Parcelable superState = super.onSaveInstanceState();
        MRTLineView.StepbarSavedState ss = new MRTLineView.StepbarSavedState(superState);

        ss.stepList = stepList;
        ss.currentStep = currentStep;
        ss.activeColor = activeColor;
        ss.inactiveColor = inactiveColor;
        ss.activeTextColor = activeTextColor;
        ss.inactiveTextColor = inactiveTextColor;
        ss.activeCircleRadiusPx = activeCircleRadiusPx;
        ss.inactiveCircleRadiusPx = inactiveCircleRadiusPx;
        ss.activeCircleStrokePx = activeCircleStrokePx;
        ss.inactiveCircleStrokePx = inactiveCircleStrokePx;
        ss.activeTextSizePx = activeTextSizePx;
        ss.inactiveTextSizePx = inactiveTextSizePx;
        return ss;


    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state this view did not produce goes straight to the base class.
        if (!(state instanceof MRTLineView.StepbarSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        MRTLineView.StepbarSavedState ss = (MRTLineView.StepbarSavedState) state;
        // The wrapped base state is handed back before the view restores its own fields.
        super.onRestoreInstanceState(ss.getSuperState());

        // The list must come first: it rebuilds the children, and setCurrentStep checks its
        // argument against the child count. setStepList selects step 1, so the saved step then
        // replaces it.
        setStepList(ss.stepList);
        setCurrentStep(ss.currentStep);
        // The style setters rerun their passes over the rebuilt children, so the restored colors
        // and sizes replace the values from init.
        setActiveColor(ss.activeColor);
        setInactiveColor(ss.inactiveColor);
        setActiveTextColor(ss.activeTextColor);
        setInactiveTextColor(ss.inactiveTextColor);
        setActiveCircleRadiusPx(ss.activeCircleRadiusPx);
        setInactiveCircleRadiusPx(ss.inactiveCircleRadiusPx);
        setActiveCircleStrokePx(ss.activeCircleStrokePx);
        setInactiveCircleStrokePx(ss.inactiveCircleStrokePx);
        setActiveTextSizePx(ss.activeTextSizePx);
        setInactiveTextSizePx(ss.inactiveTextSizePx);

    }
}
