/*
 * A FrameLayout showing an empty-state screen made of an icon, a message, a primary action button
 * and a second button. The content comes from XML attributes, from one of two predefined states,
 * or from resources and strings passed in by the caller. currentState decides where a
 * primary-button click goes: predefined states go to the Controller along with the view's context,
 * and CUSTOM goes to the stored click listener. Every setter writes through the bound view fields,
 * so init must inflate and bind before anything else touches the view.
 */
package jalmelia.coupon.view.coupon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.ErrorLogger;

import jalmelia.coupon.R;

public class EmptyStateView extends FrameLayout {

    /**
     * Ordinals matter, because init indexes values() with the integer from the XML state
     * attribute: 0 selects NO_CONNECTION and 1 selects NO_LOCATION.
     */
    public enum State {
        NO_CONNECTION,
        NO_LOCATION,
        CUSTOM
    }

    /**
     * Called only for primary-button clicks while a predefined state is current, and it is given
     * the context so it can start activities.
     */
    public interface Controller {
        void handleActionButtonClick(final State state, final Context context);
    }

    private static final String TAG = EmptyStateView.class.getSimpleName();

    private static final int DEFAULT_LAYOUT_RES                     = R.layout.view_empty_state;
    /**
     * The two predefined states differ in icon and message but share the same button text
     * resource.
     */
    private static final int NO_LOCATION_STATE_ICON_RES_ID          = R.drawable.icon_empty_state_location;
    private static final int NO_LOCATION_STATE_CONTENT_RES_ID       = R.string.error_cannot_find_location;
    private static final int NO_LOCATION_STATE_ACTION_BUTTON_TEXT_RES_ID = R.string.common_check_settings;
    private static final int NO_CONNECTION_STATE_ICON_RES_ID        = R.drawable.icon_empty_state_connection;
    private static final int NO_CONNECTION_STATE_CONTENT_RES_ID     = R.string.new_layout_offline_mode_message;
    private static final int NO_CONNECTION_STATE_ACTION_BUTTON_TEXT_RES_ID = R.string.common_check_settings;

    @BindView(R.id.content) TextView contentView;
    @BindView(R.id.action_button) Button actionButton;
    @BindView(R.id.second_action_button) Button secondActionButton;
    @BindView(R.id.icon) ImageView iconView;

    private Controller controller;
    /**
     * Starts as CUSTOM, so clicks that arrive before any setState call go to clickListener.
     */
    private State currentState = State.CUSTOM;

    /**
     * Used only while currentState is CUSTOM, and it is set by setClickListener or by the listener
     * overloads of setState.
     */
    private View.OnClickListener clickListener;

    public EmptyStateView(final Context context) {
        super(context);
        init(null);
    }

    public EmptyStateView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmptyStateView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Binding must follow inflation, because the bound ids are looked up among the children that
     * inflate has just added to this view.
     */
    private void init(@Nullable final AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(DEFAULT_LAYOUT_RES, this);
        ButterKnife.bind(this, this);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyStateView);
            // Index 3 holds the predefined state; a negative value means custom content attributes
            final int state = a.getInteger(3, -1);
            if (state > -1) {
                setState(State.values()[state]);
            } else {
                // Custom branch: index 1 is the message, 0 the button text and 2 the icon; a
                // missing icon yields resource id 0.
                contentView.setText(a.getString(1));
                actionButton.setText(a.getString(0));
                iconView.setImageResource(a.getResourceId(2, 0));
            }
            // Returns the TypedArray to the framework pool; it must not be read after this.
            a.recycle();
        }
    }

    /**
     * currentState is assigned before the switch, so onClick routes to the Controller for either
     * predefined value.
     */
    public void setState(final State state) {
        if (State.CUSTOM == state) {
            // CUSTOM has no fixed resources, so callers must use the overloads that supply
            // content.
            throw new IllegalArgumentException("Direct usage of custom view state is prohibited");
        }
        currentState = state;
        switch (state) {
            case NO_CONNECTION:
                setViewsState(
                        NO_CONNECTION_STATE_CONTENT_RES_ID,
                        NO_CONNECTION_STATE_ICON_RES_ID,
                        NO_CONNECTION_STATE_ACTION_BUTTON_TEXT_RES_ID
                );
                break;
            case NO_LOCATION:
                setViewsState(
                        NO_LOCATION_STATE_CONTENT_RES_ID,
                        NO_LOCATION_STATE_ICON_RES_ID,
                        NO_LOCATION_STATE_ACTION_BUTTON_TEXT_RES_ID
                );
                break;
            // With CUSTOM rejected above and the other two constants handled, none of the current
            // enum values reaches this branch.
            default:
                ErrorLogger.log(TAG, "Unsupported state [" + state + "] is passed");
                break;
        }
    }

    /**
     * A content id of 0 shows an empty message, because the resource-id variant of setViewsState
     * maps 0 to "".
     */
    public void setState(@StringRes final int contentResId, @DrawableRes final int imageResId, @StringRes final int actionButtonTextResId) {
        currentState = State.CUSTOM;
        setViewsState(contentResId, imageResId, actionButtonTextResId);
    }

    public void setState(@DrawableRes final int imageResId, @StringRes final int actionButtonTextResId, final String content, final OnClickListener listener) {
        currentState = State.CUSTOM;
        setViewsState(imageResId, actionButtonTextResId, content);
        setClickListener(listener);
    }

    public void setState(@StringRes final int contentResId, @DrawableRes final int imageResId, @StringRes final int actionButtonTextResId, final OnClickListener listener) {
        currentState = State.CUSTOM;
        setViewsState(contentResId, imageResId, actionButtonTextResId);
        setClickListener(listener);
    }

    /**
     * The second button gets a plain listener, unlike the primary button, whose clicks pass
     * through the binding's debouncing listener.
     */
    public void setReloadButton(@StringRes final int textId, final Runnable onClick) {
        secondActionButton.setText(textId);
        secondActionButton.setVisibility(View.VISIBLE);
        secondActionButton.setOnClickListener(v -> onClick.run());
    }

    private void setViewsState(@DrawableRes final int imageResId, @StringRes final int actionButtonTextResId, final String content) {
        iconView.setImageResource(imageResId);
        contentView.setText(content);
        // Text id 0 is treated as "no text", because setText with resource id 0 would fail the
        // resource lookup.
        if (actionButtonTextResId == 0) {
            actionButton.setText("");
        } else {
            actionButton.setText(actionButtonTextResId);
        }
    }

    private void setViewsState(@StringRes final int contentResId, @DrawableRes final int imageResId, @StringRes final int actionButtonTextResId) {
        // Resolves the message resource to a string; for example, contentResId 0 becomes "" rather
        // than a lookup.
        setViewsState(imageResId, actionButtonTextResId, contentResId == 0 ? "" : getResources().getString(contentResId));
    }

    /**
     * No method in this class makes the primary button visible again, and later setState calls do
     * not restore it.
     */
    public void hideActionButton() {
        actionButton.setVisibility(View.GONE);
    }

    public void setController(final Controller controller) {
        this.controller = controller;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Wired by the binding class through a debouncing listener and dispatched according to
     * currentState; if the matching controller or listener is null, the click is ignored.
     */
    @OnClick(R.id.action_button)
    public void onClick(final View view) {
        switch (currentState) {
            case NO_CONNECTION:
            case NO_LOCATION:
                if (controller != null) {
                    controller.handleActionButtonClick(currentState, getContext());
                }
                break;
            case CUSTOM:
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
        }
    }
}
