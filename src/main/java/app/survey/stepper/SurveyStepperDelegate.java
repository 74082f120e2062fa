/*
 * List delegate that inflates a row layout into a SurveyStepperViewHolder and binds a
 * SurveyStepperBanner to it. Companion.createDelegate() pairs SurveyStepperBanner.class with a new
 * delegate, so the delegate is keyed by the data class it binds.
 */
package app.survey.stepper;

import app.ui.adapter.ViewDelegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;
import app.ui.inflation.ViewExtensions;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyStepperDelegate implements ViewDelegate
{
    public static final DelegateFactory Companion;
    
    static {
        Companion = new DelegateFactory();
    }
    
    @Override
    public void bindViewHolder(final Object o, final RecyclerView.ViewHolder view) {
        // Bridge for the untyped interface method; arguments of any other type fail here with
        // ClassCastException.
        this.bindViewHolder((SurveyStepperBanner)o, (SurveyStepperViewHolder)view);
    }
    
    /**
     * Pushes the selected step index into the stepper's menu, then writes the title text.
     */
    public void bindViewHolder(final SurveyStepperBanner surveyStepperBanner, final SurveyStepperViewHolder surveyStepperViewHolder) {
        Intrinsics.checkNotNullParameter(surveyStepperBanner, "data");
        Intrinsics.checkNotNullParameter(surveyStepperViewHolder, "viewHolder");
        surveyStepperViewHolder.getStepper().getMenu().D(surveyStepperBanner.getSelectedItem());
        surveyStepperViewHolder.getTitle().setText(surveyStepperBanner.getTitle());
    }
    
    @Override
    public SurveyStepperViewHolder createViewHolder(final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Each call inflates a new row view under the parent; the holder looks up its child views
        // once, in its constructor.
        return new SurveyStepperViewHolder(ViewExtensions.inflate(viewGroup, 2131558596));
    }
    
    public static final class DelegateFactory
    {
        public DelegateFactory() {
        }
        
        /**
         * Each call creates a separate delegate instance paired with the banner class.
         */
        public final Pair createDelegate() {
            return new Pair(SurveyStepperBanner.class, new SurveyStepperDelegate());
        }
    }
}
