/*
 * Builds and drives the side navigation drawer shared by the app's main screens. onCreate fetches
 * a ProfileHeaderController from the application component and subscribes to profile image change
 * clicks. onPostCreate then calls setupDrawerMenu, which assembles the items with a DrawerBuilder,
 * lets the controller configure the builder, builds drawerController and wires the header views.
 * Item clicks arrive in onItemClick, which matches each item's identifier (a string resource id
 * set with withIdentifier) and logs an analytics event or opens a screen or dialog. The later
 * updates to the header title, badge, names and selection all go through drawerController, and
 * onDestroy releases both subscriptions.
 */
package app.ui.base;

import app.data.CouponUtils;

import app.analytics3.Analytics;
import chatbot.ChatBotLauncher;
import app.keywords.AppUtils;
import app.profile2.ProfileHeaderController;
import app.settings2.AppPreferences;
import profileimage.ProfileImagePicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telvavio.activity.SettingsActivity;
import com.telvavio.service.CarLocatorServiceV2;

import java.util.Collections;
import java.util.List;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.rxjava3.disposables.Disposable;
import androidx.core.content.ContextCompat;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.BirthdaysActivity;
import jalmelia.coupon.activity.DoubledCouponsCheckerActivity;
import jalmelia.coupon.activity.FavoritesActivity;
import jalmelia.coupon.activity.HotItemsActivity;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.addcard.MyCardsActivity;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.feature.content.grocery.GroceryCouponsActivity;
import jalmelia.coupon.feature.login.ui.LoginActivity;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.ui.recognition.ProductImageRecognitionActivity;

/**
 * The activity serves as its own drawer listener: setupDrawerMenu passes this both to
 * withOnDrawerItemClickListener and to withOnDrawerListener, so onItemClick and the onDrawer*
 * callbacks below are driven by the drawer it builds.
 */
public abstract class MainDrawerActivity extends BaseScreenActivity
        implements Drawer.OnDrawerItemClickListener, Drawer.OnDrawerListener {
    // Обработчик событий бокового меню
    public ProfileHeaderController lifecycleComponent;
    // Подписка, закрываемая в onDestroy
    public Disposable disposableHandle;
    // Текстовое поле с текущей локацией в шапке меню
    public TextView titleView;
    // Контроллер бокового меню
    public Drawer drawerController;

    /**
     * Posts reloadContent to a Handler bound to the calling thread's Looper, so the selection
     * happens on a later pass of the message loop instead of inside the current call. The calling
     * thread must have a Looper, because the no-argument Handler constructor throws without one.
     */
    public void scheduleContentReload() {
        new Handler().post(this::reloadContent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // super.onCreate runs first, so ObservingActivity has fetched its observers and called
        // setupComponents before the drawer controller is looked up here.
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        // The cast requires the application object to be a CouponApplication. The controller kept
        // here is used later by setupDrawerMenu, onDrawerOpened and onDestroy, so it must be set
        // before any of them runs.
        lifecycleComponent = ((CouponApplication) context).getAppComponent().getProfileHeaderController();
        // The returned handle is the only reference this class keeps to the image click
        // subscription, and it is kept so onDestroy can dispose it.
        disposableHandle = ProfileImagePicker.instance
                .subscribeImageChangeClicks(this, lifecycleComponent);
    }

    @Override
    public void onDestroy() {
        // There is no null check here because lifecycleComponent is assigned in onCreate. This
        // runs before super.onDestroy, so the controller and the image subscription are released
        // before the base class disposes its composite containers.
        lifecycleComponent.disposeSubscription();
        // При закрытии экрана - закрываем подписку
        if (disposableHandle != null) {
            disposableHandle.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass has set its content view, so R.id.app_bar can be
        // found. The null check keeps the drawer from being built twice.
        if (drawerController == null) {
            setupDrawerMenu();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key always opens the drawer and consumes the event. Like the back branch,
            // it assumes setupDrawerMenu has already run, because drawerController is used without
            // a null check.
            drawerController.openDrawer();
            return true;
        }
        // Back is consumed only when drawerController.isDrawerOpen() is true. Otherwise the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerController.isDrawerOpen()) {
            drawerController.closeDrawer();
            return true;
        }
        // Every other key, and back while the drawer is closed, goes to the default Activity
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onItemClick(final View view, final int postion, final IDrawerItem iItem) {
        // A null item is reported as not handled, and no analytics event is logged for it.
        if (iItem == null) {
            return false;
        }
        // Identifiers are the R.string ids given with withIdentifier in setupDrawerMenu, so each
        // branch compares against the same constant as its item. Identifiers without a branch,
        // such as setting_menu_search_alerts or setting_menu_location, fall through to the final
        // return false with no action.
        long id = iItem.getIdentifier();
        if (id == R.string.setting_menu_search) {
            Event event = new Event.Builder("Menu_Search_Pressed").build();
            Analytics.getInstance().logEvent(event);

            // onSearchRequested is the Activity search hook, so what opens depends on the search
            // setup of the concrete subclass.
            onSearchRequested();

        } else if (id == R.string.setting_menu_favriotes) {
            Event event = new Event.Builder("Menu_Favorites_Pressed").build();
            Analytics.getInstance().logEvent(event);

            // The action action_choose_favorite and request code 500 go with this launch, so the
            // result is delivered back to this activity's onActivityResult.
            final Intent intent = new Intent(this, FavoritesActivity.class);
            intent.setAction("action_choose_favorite");
            startActivityForResult(intent, 500);

        } else if (id == R.string.setting_menu_barcode) {
            Event event = new Event.Builder("Menu_Barcode_Search_Pressed").build();
            Analytics.getInstance().logEvent(event);

            CouponUtils.openBarcodeScanner(this);

        } else if (id == R.string.setting_menu_share) {
            Event event = new Event.Builder("Menu_Sharebutton_Pressed").build();
            Analytics.getInstance().logEvent(event);

            CouponUtils.shareAppLogo(this);

        } else if (id == R.string.setting_menu_invite_animation) {
            Event event = new Event.Builder("Menu_InviteFriendsButton_Pressed").build();
            Analytics.getInstance().logEvent(event);

            CouponUtils.showInfoDialog(this);

        } else if (id == R.string.setting_menu_help) {
            Event event = new Event.Builder("Menu_Help_Pressed").build();
            Analytics.getInstance().logEvent(event);

            // Opens an email to one recipient from R.string.email with the subject from
            // R.string.email_subject, passing the device information built by
            // AppUtils.buildDeviceInfo from the application context.
            AppUtils.sendEmail(this, Collections.singletonList(getString(R.string.email)),
                    getString(R.string.email_subject), AppUtils.buildDeviceInfo(getApplicationContext()));

        } else if (id == R.string.driving_notifications ||
                id == R.string.driving_settings) {

            // Both driving items share one analytics event name and open the same
            // SettingsActivity. Only the key_settings extra differs between them.
            Event event = new Event.Builder("Menu_DrivingNotifications_Pressed").build();
            Analytics.getInstance().logEvent(event);

            final Intent intent = new Intent(this, SettingsActivity.class);
            // выбираем открываемый раздел настроек
            final String value = (id == R.string.driving_settings) ? "main" : "notifications";
            // For example, a click on driving_settings sends key_settings = "main", and a click on
            // driving_notifications sends "notifications".
            intent.putExtra("key_settings", value);
            startActivity(intent);

        } else if (id == R.string.setting_menu_my_cards) {

            Event event = new Event.Builder("Menu_My_Cards_Pressed").build();
            Analytics.getInstance().logEvent(event);

            Intent intent = new Intent(this, MyCardsActivity.class);
            startActivity(intent);

        } else if (id == R.string.setting_menu_birthdays) {

            Event event = new Event.Builder("Menu_Birthdays_Pressed").build();
            Analytics.getInstance().logEvent(event);

            Intent intent = new Intent(this, BirthdaysActivity.class);
            startActivity(intent);

        } else if (id == R.string.setting_menu_hotdeals) {

            Event event = new Event.Builder("Menu_Hot_Deals_Pressed").build();
            Analytics.getInstance().logEvent(event);

            Intent intent = new Intent(this, HotItemsActivity.class);
            startActivity(intent);

        } else if (id == R.string.setting_menu_doubles) {

            Event event = new Event.Builder("Menu_Doubled_Coupons_Check_Pressed").build();
            Analytics.getInstance().logEvent(event);

            Intent intent = new Intent(this, DoubledCouponsCheckerActivity.class);
            startActivity(intent);

        } else if (id == R.string.setting_menu_select_location) {
            // This branch and all the ones after it open their screen or dialog without logging an
            // analytics event.
            CouponUtils.showLocationSelectDialog(this);

        } else if (id == R.string.setting_menu_new_layout) {
            Intent intent = new Intent(this, NewLayoutActivity.class);
            startActivity(intent);

            // это кнопка экспорта всех логов прямо по нажатию на кнопку
        } else if (id == R.string.setting_menu_export_logs) {
            CouponUtils.exportLogs(this);

        } else if (id == R.string.setting_menu_about) {
            showAboutDialog();
        } else if (id == R.string.setting_menu_image_search) {
            Intent intent = new Intent(this, ProductImageRecognitionActivity.class);
            startActivity(intent);
        } else if (id == R.string.setting_menu_login) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (id == R.string.setting_menu_grocery_coupons) {
            Intent intent = new Intent(this, GroceryCouponsActivity.class);
            startActivity(intent);
        } else if (id == R.string.setting_menu_chat_bot_tg){
            ChatBotLauncher.INSTANCE.open(this);
        }
        // Returns false for every identifier, including the handled ones, so the click is never
        // reported to the drawer library as consumed and the library goes on with its own
        // handling.
        return false;
    }

    /**
     * Builds the whole drawer. It reads lifecycleComponent and R.id.app_bar, so it must run after
     * onCreate and after the content view is set, which the call from onPostCreate provides. Each
     * item's identifier equals its name resource, and onItemClick and updateSearchBadge find items
     * by that value.
     */
    public void setupDrawerMenu() {
        // бейдж для пункта с текущей локацией
        BadgeStyle fixedIconDrawable = createTintedIcon(R.color.location_badge_color);
        // The list is always empty, so the second addDrawerItems(...) call adds no items.
        List<PrimaryDrawerItem> list = Collections.emptyList();
        // Items appear in the order they are passed. withFireOnInitialOnClick(false) keeps
        // onItemClick from firing while the drawer is built, and withSelectedItem(-1) starts with
        // no item selected. The car locator switch is added as a sticky item, so it stays in the
        // footer outside the scrolling list.
        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .addDrawerItems(new PrimaryDrawerItem().withName(R.string.setting_menu_search)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_search)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_search),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_search_alerts)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_search_alerts)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_search_alerts),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_location)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIdentifier(R.string.setting_menu_location)
                                .withBadgeStyle(fixedIconDrawable),

                        new SectionDrawerItem().withName(R.string.setting_menu_group_main_name),

                        new PrimaryDrawerItem().withName(R.string.driving_notifications)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_notifications)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.driving_notifications),

                        new PrimaryDrawerItem().withName(R.string.driving_settings)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_settings)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.driving_settings),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_favriotes)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_favorites)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_favriotes),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_my_cards)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_my_cards)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_my_cards),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_birthdays)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_birthday)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_birthdays),

                        new SectionDrawerItem().withName(R.string.setting_menu_group_computed),
                        new PrimaryDrawerItem()
                                .withName(R.string.setting_menu_hotdeals)
                                .withIcon(R.drawable.ic_setting_hotdeals)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_hotdeals),

                        new SectionDrawerItem().withName(R.string.setting_group_doubled_coupons_name),
                        new PrimaryDrawerItem().withName(R.string.setting_menu_doubles)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_coin)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_doubles),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_barcode)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_barcode)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_barcode),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_share)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_share)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_share),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_invite_animation)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_invite)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_invite_animation),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_chat_bot_tg)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_open_telegram)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_chat_bot_tg),

                        new DividerDrawerItem(),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_help)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_help)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_help),

                        new PrimaryDrawerItem().withName(R.string.setting_menu_about)
                                .withSelectedTextColorRes(R.color.drawer_item_color)
                                .withTextColorRes(R.color.drawer_item_color)
                                .withIcon(R.drawable.ic_setting_about)
                                .withIconTintingEnabled(true)
                                .withIdentifier(R.string.setting_menu_about)
                )
                .addDrawerItems(list.toArray(new PrimaryDrawerItem[0]))
                .withToolbar((Toolbar) findViewById(R.id.app_bar))
                .withOnDrawerItemClickListener(this)
                .withFireOnInitialOnClick(false)
                .withStickyFooterShadow(true)
                .withSelectedItem(-1)
                .withTranslucentStatusBar(true)
                .withOnDrawerListener(this)
                .addStickyDrawerItems(new SwitchDrawerItem()
                        .withSelectedTextColorRes(R.color.drawer_item_color)
                        .withTextColorRes(R.color.drawer_item_color)
                        .withName(R.string.setting_menu_car_locator)
                        .withIcon(R.drawable.ic_setting_drive)
                        .withIconTintingEnabled(true)
                        .withIdentifier(R.string.setting_menu_car_locator)
                        .withChecked(false)
                        .withOnCheckedChangeListener(new OnCheckedChangeListener() {

                            private void uncheck(final CompoundButton switcher) {
                                // Сбрасываем переключатель, ошибки игнорируем
                                try {
                                    switcher.setChecked(false);
                                } catch (final Exception ex) {
                                }
                            }

                            @Override
                            public void onCheckedChanged(final IDrawerItem item, final CompoundButton buttonView, final boolean isChecked) {
                                // The preference is written on every change, whether the switch
                                // goes on or off, and before the service is started. The stored
                                // flag therefore follows the switch state at the moment of the
                                // change.
                                AppPreferences.getInstance(MainDrawerActivity.this).setCarLocationNotificationsEnabled(isChecked);
                                if (isChecked) {
                                    // старт сервиса, если включили
                                    startService(CarLocatorServiceV2.Companion.createStartIntent(MainDrawerActivity.this));
                                    // Turning the switch on starts the service, flips the switch
                                    // back to off after 3000 ms and then calls
                                    // drawerController.closeDrawer().
                                    new Handler().postDelayed(() -> uncheck(buttonView), 3000);
                                    drawerController.closeDrawer();
                                }
                            }
                        }));
        // The controller may adjust the builder before build(). Once drawerController is assigned
        // here, the null check in onPostCreate skips any further setup calls.
        drawerController = lifecycleComponent.configureBuilder(drawerBuilder).build();
        // If the built drawer has no header view, titleView stays null and setTitleText then does
        // nothing.
        View accountHeader = drawerController.getHeader();
        if (accountHeader != null) {
            titleView = (TextView) accountHeader.findViewById(R.id.header_location_text);
            // The header's prompt button is wired to onPromptButtonClicked. Its findViewById
            // result is not null-checked, so the header layout is expected to contain
            // header_location_prompt_btn whenever a header exists.
            accountHeader.findViewById(R.id.header_location_prompt_btn).setOnClickListener(this::onPromptButtonClicked);
        }
        // This is called last, after drawerController and titleView are both set, so the
        // controller receives the finished drawer.
        lifecycleComponent.bindHeader(this, drawerController);
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
    }

    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset) {

    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        // Runs each time the drawer opens. Whether the animation actually plays only once is left
        // to the controller.
        lifecycleComponent.playAnimationOnce();
    }

    /**
     * Установка текста заголовка
     */
    public void setTitleText(final String title) {
        // Before setupDrawerMenu, or when there is no header, titleView is null and the title is
        // dropped. For example, null or "" shows setting_menu_no_location, while "Downtown" is
        // shown as is.
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setText(R.string.setting_menu_no_location);
            } else {
                titleView.setText(title);
            }
        }
    }

    /**
     * Обновление значения бейджа у пункта меню
     */
    public void updateSearchBadge(final String searchBadgeValue) {
        // Looks up the item by the id given with withIdentifier(R.string.setting_menu_search_alerts) in
        // setupDrawerMenu. A missing item, or one that is not a PrimaryDrawerItem, leaves the drawer
        // unchanged.
        IDrawerItem findItem = drawerController.getDrawerItem(R.string.setting_menu_search_alerts);
        if (findItem != null) {
            if (findItem instanceof PrimaryDrawerItem) {
                // A null or empty value replaces the icon with a fresh BadgeStyle and sets the text to
                // "".
                if (TextUtils.isEmpty(searchBadgeValue)) {
                    ((PrimaryDrawerItem) findItem)
                            .withBadgeStyle(new BadgeStyle())
                            .withBadge("");

                } else {
                    // For a value such as "3", the badge shows "3" on a style whose two colours
                    // are both drawer_item_color. This is the same construction createTintedIcon
                    // uses, with drawer_item_color passed as the colour.
                    int highlightBackgroundColor = ContextCompat.getColor(this, R.color.drawer_item_color);
                    final int iconSize = CouponUtils.dpToPx(this, 5);
                    final String processedValue = TextUtils.isEmpty(searchBadgeValue) ? "" : searchBadgeValue;
                    final BadgeStyle searchBadgeDrawable = new BadgeStyle(highlightBackgroundColor, highlightBackgroundColor)
                            .withTextColorRes(R.color.product_list_bottom_line_color)
                            .withCorners(iconSize);

                    ((PrimaryDrawerItem) findItem)
                            .withBadge(processedValue)
                            .withBadgeStyle(searchBadgeDrawable);
                }
                // Hands the modified item back to drawerController so the displayed list picks up
                // the new badge text and style.
                drawerController.updateItem(findItem);
            }
        }
    }

    /**
     * Показываем информационный диалог
     */
    public final void showAboutDialog() {
        // The content is "" at build time and is filled in below through getContentView(). If getContentView() returns null,
        // the dialog shows with empty content.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.setting_menu_about)
                .content("")
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.dialog_close_label)
                .build();
        TextView updateTextMessage = dialog.getContentView();
        if (updateTextMessage != null) {
            // The template takes two arguments, the app name and AppUtils.getVersionInfo(this).
            // Html.fromHtml turns its markup into styled text before it is placed in the dialog.
            String aboutText = getString(R.string.push_filter_about_template,
                    getString(R.string.appNameName), AppUtils.getVersionInfo(this));
            updateTextMessage.setText(Html.fromHtml(aboutText));
        }
        dialog.show();
    }

    public void refreshMenuItemState() {
        // Обновляем название пункта переключения интерфейса
        int stringKey = settingsStore != null && settingsStore.isUseNewTextLayout() ? R.string.use_old_layout : R.string.use_new_text_layout;
        StringHolder string = new StringHolder(stringKey);
        // The item is found by the fixed identifier R.string.use_new_text_layout whichever label
        // is chosen, so only the shown name changes while the identifier stays the same.
        drawerController.updateName(R.string.use_new_text_layout, string);
    }

    public final void onPromptButtonClicked(View v) {
        // Calls drawerController.closeDrawer() before the location dialog is shown.
        drawerController.closeDrawer();
        // This method is final and is used as a method reference for the header button in
        // setupDrawerMenu.
        CouponUtils.showLocationSelectDialog(this);
    }

    public final void reloadContent() {
        if (drawerController != null) {
            // The null check makes a reload posted through scheduleContentReload before the drawer
            // exists a no-op.
            drawerController.setSelection(R.string.setting_menu_location);
        }
    }

    /**
     * Resolves the colour resource once and uses it for both colours of the BadgeStyle. The text
     * colour is product_list_bottom_line_color, and the corner radius is 5 dp converted to pixels
     * by CouponUtils.dpToPx.
     */
    public BadgeStyle createTintedIcon(final int iconColor) {
        final int reducedButtonClickColor = ContextCompat.getColor(this, iconColor);
        final int iconSize = CouponUtils.dpToPx(this, 5);
        return new BadgeStyle(reducedButtonClickColor, reducedButtonClickColor)
                .withTextColorRes(R.color.product_list_bottom_line_color)
                .withCorners(iconSize);
    }

}
