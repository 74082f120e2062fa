/*
 * Lets the user drag category tabs into a new order and toggle whether each one is shown, then
 * saves the result. onStart loads stored TabSettings from CouponStore on an IO thread and delivers
 * them on the main thread into tabSettings. populateTabViews then fills in defaults or reconciles
 * the set with Category values and inflates one draggable row per setting, with the setting as the
 * row's tag. Drags and toggles set settingsChanged. The positive button saves the rows in their
 * on-screen order, posts a sticky TabSettingsChangedEvent and dismisses; onStop cancels a load
 * that is still pending.
 */
package jalmelia.coupon.dialog.material;

import app.coupons.storage.CouponStore;
import app.data.CouponUtils;
import app.log.Logger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.TabSetting;
import jalmelia.coupon.model.TabSettingsChangedEvent;
import jalmelia.coupon.view.DragLinearLayout;

public class ContentTabSettingsMaterialDialog
    extends MaterialDialog
    implements DragLinearLayout.OnViewSwapListener {

  @BindView(R.id.drag_linear) @SuppressWarnings("WeakerAccess")
  DragLinearLayout mDragLinearLayout;

  @BindView(R.id.content_view) @SuppressWarnings("WeakerAccess")
  ScrollView mContentView;

  @BindView(R.id.loading_indicator) @SuppressWarnings("WeakerAccess")
  View mLoadingIndicator;

  public final int selectedColor;

  public final int unselectedColor;

  /**
   * Guards against overlapping loads: loadSettings starts one only when it can flip this from
   * false to true.
   */
  public final AtomicBoolean loading;

  // Set when tabs were reordered or toggled, so they get saved on confirm
  public boolean settingsChanged;

  public final View.OnClickListener itemClickListener;

  public final LayoutInflater inflater;

  /**
   * Insertion-ordered, so rows are drawn in the order the settings were added; some mutations lock
   * on this set.
   */
  public final Set<TabSetting> tabSettings;

  private Subscription mLoadSubscription;

  public ContentTabSettingsMaterialDialog(Builder builder) {
    super(builder);
    this.selectedColor = ContextCompat.getColor(builder.getContext(), R.color.selected_item_background);
    this.unselectedColor = ContextCompat.getColor(builder.getContext(), R.color.unselected_item_background);
    this.loading = new AtomicBoolean(false);
    this.itemClickListener = new ItemClickListener();
    this.inflater = LayoutInflater.from(builder.getContext());
    this.tabSettings = new LinkedHashSet<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this, this);
    mDragLinearLayout.setContainerScrollView(mContentView);
    mDragLinearLayout.setOnViewSwapListener(this);
    // Replaces the button's click handling so closing always goes through onPositiveClicked, which
    // saves and then dismisses.
    getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> onPositiveClicked(view));
  }

  @Override
  public void onStart() {
    super.onStart();
    // Without forcing, a dialog that already holds settings reuses them instead of loading again.
    loadSettings(false);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Drops a result that has not arrived yet and resets the flag, so the next onStart can start a
    // fresh load.
    if (mLoadSubscription != null && !mLoadSubscription.isUnsubscribed()) {
      mLoadSubscription.unsubscribe();
      loading.set(false);
    }
  }

  @Override
  public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
    // Only flags the change; saveSettings reads the actual order from the row positions.
    settingsChanged = true;
  }

  public final void onSettingsLoaded(Set<TabSetting> settings) {
    synchronized (tabSettings) {
      // Merged into the set rather than replacing it; a non-forced load only starts when the set
      // is empty.
      tabSettings.addAll(settings);
    }

    // If the dialog has closed, the settings are kept but no rows are built.
    if (isShowing()) {
      populateTabViews();
    }
  }

  public final void onSettingsError(Throwable throwable) {
    if (isShowing()) {
      showLoadError();
    }
  }

  public final void onPositiveClicked(View view) {
    saveSettings();
    dismiss();
  }

  public static ContentTabSettingsMaterialDialog create(Context context) {
    Builder builder = new Builder(context);
    builder.title(R.string.content_tab_settings_title);
    builder.positiveText(R.string.close);
    builder.customView(R.layout.dialog_content_tab_settings, false);
    return builder.build();
  }

  public static class Builder extends MaterialDialog.Builder {

    public Builder(Context context) {
      super(context);
    }

    @Override
    public ContentTabSettingsMaterialDialog build() {
      return new ContentTabSettingsMaterialDialog(this);
    }
  }

  public final void loadSettings(boolean forceLoad) {
    if (!forceLoad && tabSettings.size() > 0) {
      return;
    }

    if (loading.compareAndSet(false, true)) {
      setLoading(true);
      mLoadSubscription = CouponStore
          .loadTabSettings(getContext().getApplicationContext())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(settings -> onSettingsLoaded(settings), throwable -> onSettingsError(throwable));
    }
  }

  public final void saveSettings() {
    if (settingsChanged) {
      Set<TabSetting> settings = new LinkedHashSet<>();
      // Each row's position becomes its order, so the third row from the top is saved with order
      // 2.
      for (int i = 0; i < mDragLinearLayout.getChildCount(); i++) {
        View itemView = mDragLinearLayout.getChildAt(i);
        // The tag is the TabSetting attached in populateTabViews, so toggles made on it are saved
        // as well.
        TabSetting tabSetting = (TabSetting) itemView.getTag();
        tabSetting.setOrder(i);
        settings.add(tabSetting);
      }

      CouponStore.saveTabSettings(getContext(), settings);
      // Sticky, so a subscriber that registers later still receives the latest settings.
      EventBus.getDefault().postSticky(new TabSettingsChangedEvent(settings));
    }
  }

  public final void setLoading(boolean enabled) {
    loading.set(enabled);
    // INVISIBLE hides the list but keeps its space in the layout, while the indicator is removed
    // with GONE.
    mContentView.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
    mLoadingIndicator.setVisibility(enabled ? View.VISIBLE : View.GONE);
  }

  public final void showCannotDisableToast() {
    Toast
        .makeText(getContext(), R.string.can_not_disable_tab, Toast.LENGTH_SHORT)
        .show();
  }

  public final void showLoadError() {
    setLoading(false);
    Toast
        .makeText(getContext(), R.string.error_tab_settings_load, Toast.LENGTH_SHORT)
        .show();
  }

  public final void populateTabViews() {
    setLoading(false);

    // Checked again under the lock so that defaults are added only once.
    if (tabSettings.size() == 0) {
      synchronized (tabSettings) {
        if (tabSettings.size() == 0) {
          populateDefaultSettings();
        }
      }
    }

    // Runs only when the counts differ: for example, 5 stored settings against 6 categories causes
    // the missing one to be appended.
    if (tabSettings.size() != Category.values().length) {
      synchronized (tabSettings) {
        syncTabSettingsWithCategories();
      }
    }

    for (TabSetting setting : tabSettings) {
      View view = inflater.inflate(R.layout.view_tab_setting, mDragLinearLayout, false);
      ((TextView) view.findViewById(R.id.tab_text)).setText(setting.getName());
      ((ImageView) view.findViewById(R.id.tab_image)).setImageResource(setting.getEnabled()
          ? R.drawable.ic_visibility_grey_24dp
          : R.drawable.ic_visibility_off_grey_24dp);

      view.setOnClickListener(itemClickListener);
      view.setTag(setting);
      view.setBackgroundColor(setting.getEnabled() ? selectedColor : unselectedColor);
      mDragLinearLayout.addDragView(view, view);
    }
  }

  public final void onTabItemClick(View tabItemView) {
    TabSetting tabSetting = (TabSetting)tabItemView.getTag();
    ImageView imageView = (ImageView)tabItemView.findViewById(R.id.tab_image);

    // A row without a tag is ignored.
    if (tabSetting == null) {
      return;
    }

    try {
      // A category that cannot be disabled blocks the toggle in either direction and only shows a
      // toast.
      Category category = CouponUtils.findCategoryByName(tabSetting.getName());
      if (category != null && !category.isCanBeDisabled()) {
        showCannotDisableToast();
        return;
      }
    } catch (Exception e) {
      Logger.logException(e);
    }

    tabSetting.setEnabled(!tabSetting.getEnabled());
    tabItemView.setBackgroundColor(tabSetting.getEnabled() ? selectedColor : unselectedColor);
    if (imageView != null) {
      imageView.setImageResource(tabSetting.getEnabled()
          ? R.drawable.ic_visibility_grey_24dp
          : R.drawable.ic_visibility_off_grey_24dp);
    }

    settingsChanged = true;
  }

  // Drops settings of categories that no longer exist and appends missing categories
  public final void syncTabSettingsWithCategories() {
    List<String> categoryNames = new ArrayList<>();
    List<String> tabSettingNames = new ArrayList<>();
    for (Category category : Category.values()) {
      categoryNames.add(category.getName());
    }

    // Removing through the iterator is required because the set is being changed while it is
    // traversed.
    Iterator<TabSetting> iterator = tabSettings.iterator();
    while (iterator.hasNext()) {
      TabSetting tabSetting = iterator.next();
      if (!categoryNames.contains(tabSetting.getName())) {
        iterator.remove();
      }
    }

    for (TabSetting tabSetting : tabSettings) {
      tabSettingNames.add(tabSetting.getName());
    }

    for (Category category : Category.values()) {
      if (!tabSettingNames.contains(category.getName())) {
        // New settings take the current size as their order, so if 4 remain, the next missing
        // category gets order 4 and the one after gets 5. Their visibility comes from
        // category.isVisible().
        tabSettings.add(
            new TabSetting(category.isVisible(), tabSettings.size(), category.getName()));
      }
    }
  }

  public final void populateDefaultSettings() {
    // Does nothing if any settings exist, so stored settings are never overwritten with defaults.
    if (tabSettings.size() > 0) {
      return;
    }

    int order = 0;
    for (Category category : Category.values()) {
      TabSetting tabSetting = new TabSetting(
          category.isVisible(),
          order++,
          category.getName());

      tabSettings.add(tabSetting);
    }
  }

  /**
   * One shared instance serves every row and passes the tapped row to the enclosing dialog.
   */
  public class ItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
      onTabItemClick(view);
    }
  }
}
