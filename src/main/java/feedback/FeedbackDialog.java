/*
 * A dialog that collects free-text feedback and sends it by email or by an HTTP POST through a
 * repository. Factory.create puts the Configuration into a FeedbackBuilder, sets the title, the
 * question, the buttons and a multi-line input, and build() returns the dialog holding that
 * configuration. When the dialog is created, onCreate calls the app component's inject and sends
 * positive clicks to submit. submit chooses email when a target email is set and otherwise posts,
 * and the post path reads domainService, so that field must be set first.
 */
package feedback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import app.base.dialog.BaseDialog;
import app.keywords.AppUtils;

import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import products.ProductRepository;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class FeedbackDialog extends BaseDialog {

  /**
   * Factory has no fields, so one shared instance serves every caller.
   */
  public static final Factory Factory = new Factory();

  /**
   * Kept public and non-final so DomainServiceInjector in this package can assign it.
   */
  public ProductRepository domainService;

  public final Configuration config;

  public FeedbackDialog(MaterialDialog.Builder builder, Configuration config) {
    super(builder);
    this.config = config;
  }

  public final ProductRepository getDomainService() {
    return domainService;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs injection before the click listener exists, so no submit can happen before it.
    getAppComponent().inject(this);

    // Positive clicks go to submit, which dismisses only when text was entered.
    getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> submit());

    EditText input = getInputEditText();
    // Styles the box as five visible lines growing to ten, with text starting at the top-left and
    // long lines wrapping instead of scrolling sideways.
    if (input != null) {
      input.setEms(10);
      input.setLines(5);
      input.setMaxLines(10);
      input.setGravity(Gravity.TOP | Gravity.START);
      input.setHorizontallyScrolling(false);
    }
  }

  public final void submit() {
    EditText input = getInputEditText();
    // String.valueOf turns the Editable into its plain text.
    String text = String.valueOf(input != null ? input.getText() : null);
    // With empty text nothing is sent and the dialog stays open.
    if (!TextUtils.isEmpty(text)) {
      // A non-empty target email always wins, and a null or empty one falls back to the POST.
      if (!TextUtils.isEmpty(config.getTargetEmail())) {
        sendEmail(text);
      } else {
        postToUrl(text);
      }

      // Dismisses right after starting the send, without waiting for the POST result.
      dismiss();
    }
  }

  public final void sendEmail(String text) {
    // Sends to a one-item recipient list with a subject taken from a string resource.
    AppUtils.sendEmail(
      getContext(), CollectionsKt.listOf(config.getTargetEmail()), getContext().getString(2131952626), text
    );
  }

  /**
   * Throws IllegalStateException when the URL or parameter name is null; empty strings pass. The
   * request runs on the io scheduler and is observed on the main thread; its result and any error
   * are ignored.
   */
  public final void postToUrl(String text) {
    String targetPostUrl = config.getTargetPostUrl();
    if (targetPostUrl == null) {
      throw new IllegalStateException("Target post url cannot be null");
    }

    String postParamName = config.getPostParamName();
    if (postParamName == null) {
      throw new IllegalStateException("Post url parameter cannot be null");
    }

    // The body is a one-entry map from the parameter name to the text, so name "msg" and text "Hi"
    // give {msg=Hi}.
    addSubscription(
      getDomainService().submitTracking(targetPostUrl, MapsKt.mapOf(new Pair(postParamName, text)))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> { }, error -> { })
    );
  }

  /**
   * Carries the configuration so that build() can hand it to the dialog.
   */
  public static final class FeedbackBuilder extends MaterialDialog.Builder {

    public final Configuration config;

    public FeedbackBuilder(Context context, Configuration config) {
      super(context);
      this.config = config;
    }

    @Override
    public FeedbackDialog build() {
      // Passes this builder, with every option set on it, to the dialog along with the
      // configuration.
      return new FeedbackDialog(this, config);
    }
  }

  /**
   * Immutable value holder; equals compares all five fields and treats two nulls as equal.
   */
  public static final class Configuration {
    public final String title;
    public final String question;
    public final String targetEmail;
    public final String targetPostUrl;
    public final String postParamName;

    public Configuration(
      String title,
      String question,
      String targetEmail,
      String targetPostUrl,
      String postParamName
    ) {
      this.title = title;
      this.question = question;
      this.targetEmail = targetEmail;
      this.targetPostUrl = targetPostUrl;
      this.postParamName = postParamName;
    }

    public final String getPostParamName() {
      return postParamName;
    }

    public final String getQuestion() {
      return question;
    }

    public final String getTargetEmail() {
      return targetEmail;
    }

    public final String getTargetPostUrl() {
      return targetPostUrl;
    }

    public final String getTitle() {
      return title;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Configuration)) {
        return false;
      }
      Configuration other = (Configuration) o;
      return Objects.equals(title, other.title)
        && Objects.equals(question, other.question)
        && Objects.equals(targetEmail, other.targetEmail)
        && Objects.equals(targetPostUrl, other.targetPostUrl)
        && Objects.equals(postParamName, other.postParamName);
    }

    @Override
    public int hashCode() {
      // Folds the fields in order with multiplier 31, counting a null email, URL or parameter as
      // 0. With all three null this gives (title*31 + question) * 31^3.
      int result = (title.hashCode() * 31 + question.hashCode()) * 31;
      result = (result + (targetEmail == null ? 0 : targetEmail.hashCode())) * 31;
      result = (result + (targetPostUrl == null ? 0 : targetPostUrl.hashCode())) * 31;
      return result + (postParamName != null ? postParamName.hashCode() : 0);
    }

    @Override
    public String toString() {
      return "Configuration(title=" + title + ", question=" + question + ", targetEmail=" + targetEmail
        + ", targetPostUrl=" + targetPostUrl + ", postParamName=" + postParamName + ")";
    }
  }

  public static final class Factory {
    public final FeedbackDialog create(
      Context context,
      Configuration config
    ) {
      FeedbackBuilder builder = new FeedbackBuilder(context, config);
      // Shows the question as content and adds an input with no hint or prefill, configured as
      // multi-line text.
      builder.title(config.getTitle())
        .content(config.getQuestion())
        .positiveText(2131952625)
        .negativeText(2131952624)
        // The input is read on submit, so the callback does nothing.
        .input(null, null, false, (dialog, input) -> { })
        .inputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        );

      // The overridden build() returns a FeedbackDialog that carries config.
      return builder.build();
    }
  }
}
