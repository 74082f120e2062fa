package surveys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent;
import app.log.Logger;
import app.survey.global.GlobalSurveyFeature;
import app.survey.global.GlobalSurveyInteractor;
import app.survey.ui.SurveyRenderer;
import app.survey.ui.SurveyViewHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.survey.global.model.UserSurvey;

/**
 * The SURVEYS tab of the main screen: the paid surveys the survey interactor holds for the user,
 * each as a survey card (SurveyRenderer: name, text, reward, length); a tap opens the survey
 * through GlobalSurveyFeature.showSurvey. The list is asked for again each time the tab shows.
 */
public class SurveyFragment extends Fragment {
    private final List<UserSurvey> surveys = new ArrayList<>();
    private final SurveysAdapter adapter = new SurveysAdapter();
    private SurveyRenderer renderer;
    private View loading;
    private RecyclerView list;
    private TextView empty;
    private Disposable subscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        renderer = new SurveyRenderer(requireContext());
        loading = view.findViewById(R.id.content_loading);
        list = view.findViewById(R.id.content_list);
        empty = view.findViewById(R.id.content_error);
        empty.setText(R.string.surveys_empty);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalSurveyInteractor interactor = AppComponent.from(requireContext()).getGlobalSurveyInteractor();
        subscription = interactor.getSurveysStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showSurveys((List) result), error -> {
                    Logger.logException((Throwable) error);
                    showSurveys(new ArrayList());
                });
        interactor.reload();
    }

    @Override
    public void onPause() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        super.onPause();
    }

    public final void showSurveys(List result) {
        surveys.clear();
        surveys.addAll(result);
        adapter.notifyDataSetChanged();
        loading.setVisibility(View.GONE);
        list.setVisibility(surveys.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(surveys.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final class SurveysAdapter extends RecyclerView.Adapter<SurveyViewHolder> {

        @NonNull
        @Override
        public SurveyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return renderer.createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull SurveyViewHolder holder, int position) {
            UserSurvey survey = surveys.get(position);
            renderer.bindSurvey(survey, holder);
            holder.itemView.setOnClickListener(v -> GlobalSurveyFeature.INSTANCE.showSurvey(requireContext(), survey));
        }

        @Override
        public int getItemCount() {
            return surveys.size();
        }
    }
}
