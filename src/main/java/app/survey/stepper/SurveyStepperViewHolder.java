/*
 * View holder for a survey stepper row. It finds the title TextView and StepperNavigationView once
 * at construction, and makes taps on the stepper or its menu act as taps on the row view.
 */
package app.survey.stepper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import third_party.com.aceinteract.android.stepper.StepperNavigationView;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyStepperViewHolder extends RecyclerView.ViewHolder
{
    public final StepperNavigationView stepper;
    public final TextView title;
    
    public SurveyStepperViewHolder(final View view) {
        super(view);
        final View viewById = view.findViewById(2131363200);
        // A layout without either view fails here at construction with an exception, not later
        // during binding.
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        this.title = (TextView)viewById;
        final View viewById2 = view.findViewById(2131363118);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
        // Clicks on the stepper and its menu are forwarded to the whole item.
        (this.stepper = (StepperNavigationView)viewById2).getMenu().setOnClickListener(clicked -> view.performClick());
        this.stepper.setOnClickListener(clicked -> view.performClick());
    }
    
    public final StepperNavigationView getStepper() {
        return this.stepper;
    }
    
    public final TextView getTitle() {
        return this.title;
    }
}
