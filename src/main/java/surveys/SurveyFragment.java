/*
 * Keeps the SURVEYS list in step with the survey interactor while the fragment is resumed.
 * onResume subscribes to the interactor's survey stream on the main thread, then asks it to
 * reload. Each emitted list replaces the shown items, and an error is logged and leaves an empty
 * list. onPause disposes the subscription, so nothing is shown from the stream while paused.
 * SurveysAdapter binds each of the base class's items through the shared renderer and opens that
 * survey on tap.
 */
package surveys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent;
import app.log.Logger;
import app.survey.global.GlobalSurveyFeature;
import app.survey.global.GlobalSurveyInteractor;
import app.survey.ui.SurveyRenderer;
import app.survey.ui.SurveyViewHolder;
import app.ui.base.ContentListFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.survey.global.model.UserSurvey;

/**
 * The SURVEYS tab of the main screen: the paid surveys the survey interactor holds for the user,
 * each as a survey card (SurveyRenderer: name, text, reward, length); a tap opens the survey
 * through GlobalSurveyFeature.showSurvey. The list is asked for again each time the tab shows.
 */
public class SurveyFragment extends ContentListFragment<UserSurvey> {
    /**
     * Built in onViewCreated; every holder the adapter creates and binds goes through it.
     */
    private SurveyRenderer renderer;
    private Disposable subscription;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Built before the base setup runs, so it is already in place for the adapter.
        renderer = new SurveyRenderer(requireContext());
        super.onViewCreated(view, savedInstanceState);
        empty.setText(R.string.surveys_empty);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new SurveysAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalSurveyInteractor interactor = AppComponent.from(requireContext()).getGlobalSurveyInteractor();
        // The subscription is made before reload, so the result of that reload reaches it.
        subscription = interactor.getSurveysStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> show((List) result), error -> {
                    // A failed stream is logged, and the shown list is emptied rather than kept.
                    Logger.logException((Throwable) error);
                    show(new ArrayList());
                });
        interactor.reload();
    }

    @Override
    public void onPause() {
        // Null before the first resume or after a dispose; clearing it makes a second pause do
        // nothing.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        super.onPause();
    }

    public final class SurveysAdapter extends RecyclerView.Adapter<SurveyViewHolder> {

        @NonNull
        @Override
        public SurveyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return renderer.createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull SurveyViewHolder holder, int position) {
            UserSurvey survey = items.get(position);
            renderer.bindSurvey(survey, holder);
            // Set on every bind because a recycled holder is rebound to another survey.
            holder.itemView.setOnClickListener(v -> GlobalSurveyFeature.INSTANCE.showSurvey(requireContext(), survey));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
