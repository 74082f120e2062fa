/*
 * Static helpers around deals. They turn a deal's merchant and first tag into a hashtag string
 * that is copied to the clipboard, put deal end dates into the calendar and a note store,
 * serialize shopping lists to JSON, and hand qualifying products to price monitoring. Calendar
 * work runs from notifyDeal through notifyDealWithFlag and notifyDealWithText into
 * showDealNotification. That method reads AppPreferences flags to choose between a one-time
 * reminder dialog and addEventToCalendar, and the dialog callbacks write those same flags back, so
 * later calls skip the dialog. List export starts from listToJsonObject and adds an "items" array.
 */
package app.log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import app.data.CouponUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import products.ProductRepository;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.settings2.AppPreferences;

import jalmelia.coupon.R;
import jalmelia.coupon.dialog.material.PermissionRequestMaterialDialog;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Product;
import jalmelia.coupon.model.RankedTag;
import jalmelia.coupon.model.Tag;
import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryListItem;
import jalmelia.coupon.model.applist.RegularListItem;

public abstract class DealHelper {
    public static final String TAG;

    static {
        TAG = "C";
    }

    public static String merchantName(Deal deal) {
        return deal.getMerchant().getName();
    }

    /**
     * Looks up ranked tags for the lower-cased merchant name together with the deal's first tag
     * name, which is null when the deal has no usable tag.
     */
    public static Observable<Collection<RankedTag>> fetchTagDeals(ProductRepository productRepository, Deal deal, String str) {
        return productRepository.getRankedTags(str, firstTagName(deal));
    }

    public static Iterable<RankedTag> asIterable(Collection<RankedTag> collection) {
        return collection;
    }

    public static String joinWords(String existingWords, String nextWord) {
        return existingWords + " " + nextWord;
    }

    /**
     * Despite the name, nothing is displayed: the input text, followed by a space and the tags
     * when there are any, is copied to the clipboard. For example, input "Great" with tags "#shoes
     * #sale" copies "Great #shoes #sale".
     */
    public static void showExtractedTags(Context context, String inputString, String tags) {
        Logger.debug(TAG, "extracted tags: [" + tags + "]");
        String result = !TextUtils.isEmpty(tags) ? inputString + " " + tags : inputString;
        CouponUtils.copyToClipboard(context, result);
    }

    /**
     * On failure the prefix alone is copied, so the user still gets the original text without
     * tags.
     */
    public static void showTagError(Context appContext, String prefix, Throwable e) {
        Logger.logException(e);
        CouponUtils.copyToClipboard(appContext, prefix);
    }

    /**
     * Positive button of the calendar-permission dialog. When PermissionUtils reports that a
     * rationale should be shown, the permission is requested again with request code 0; otherwise
     * the user is sent to the app settings screen. The dialog is dismissed in both cases.
     */
    public static void onCalendarDialogConfirmed(Activity activity, MaterialDialog dialog, DialogAction which) {
        if (PermissionUtils.shouldShowRationale(activity, "android.permission.WRITE_CALENDAR")) {
            PermissionUtils.requestCalendarPermission(activity, 0);
        } else {
            PermissionUtils.openAppSettings(activity);
        }
        dialog.dismiss();
    }

    public static void onCalendarDialogCancelled(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Remembers the user's consent so later deals skip the reminder dialog, then adds this deal's
     * event at once.
     */
    public static void onReminderAccepted(AppPreferences preferences, Context context, String title, String url, String merchantName, Date endsAt, MaterialDialog dialog, DialogAction which) {
        preferences.setAddToCalendar(true);
        addEventToCalendar(context, title, url, merchantName, endsAt);
    }

    /**
     * Stores the refusal; showDealNotification then stops adding events because add-to-calendar
     * stays false after confirmation.
     */
    public static void onReminderDeclined(AppPreferences preferences, MaterialDialog dialog, DialogAction which) {
        preferences.setAddToCalendar(false);
    }


    public static JSONObject regularItemToJson(RegularListItem item) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", item.getName());
        return object;
    }

    /**
     * Every element of items must be a RegularListItem, because the loop casts each one; any other
     * type throws ClassCastException. The result is the list's name and type plus an "items" array
     * of {"name": ...} objects.
     */
    public static String regularListToJson(AppList list, Collection items) throws JSONException {
        JSONObject json = listToJsonObject(list);
        JSONArray itemsArray = new JSONArray();

        for (RegularListItem regularListItem : (Iterable<RegularListItem>) items) {
            itemsArray.put(regularItemToJson(regularListItem));
        }

        json.put("items", itemsArray);
        // The string is produced through the New Relic JSONObject instrumentation wrapper rather
        // than calling json.toString() directly.
        return JSONObjectInstrumentation.toString(json);
    }

    /**
     * Marks configured words as hashtags. Both word lists come from string resources split on ",
     * ". Each word is matched case-insensitively on word boundaries; upper-case-list words become
     * "#" plus the word upper-cased, lower-case-list words become "#" plus the word as written.
     * For example, with "usa" in the upper-case list, "made in usa" becomes "made in #USA". The
     * upper-case list is applied first. Null or empty input is returned unchanged.
     */
    public static String addHashtags(String input, Context context) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        String[] upperCaseWords = context.getString(R.string.static_filter_hashtags_upper_case).split(", ");
        String[] lowerCaseWords = context.getString(R.string.static_filter_hashtags_lower_case).split(", ");

        for (String word : upperCaseWords) {
            // The word is concatenated into the pattern unquoted, so it is read as a regular
            // expression.
            String regex = "(?i)\\b" + word + "\\b";
            String replacement = "#" + word.toUpperCase(Locale.US);
            input = input.replaceAll(regex, replacement);
        }

        for (String word : lowerCaseWords) {
            String regex = "(?i)\\b" + word + "\\b";
            String replacement = "#" + word;
            input = input.replaceAll(regex, replacement);
        }

        return input;
    }

    /**
     * Copies each array element as-is into an ArrayList, keeping order. Nested arrays and objects
     * stay as org.json types.
     */
    public static Collection toList(JSONArray object) {
        Collection result = new ArrayList();

        for (int index = 0; index < object.length(); ++index) {
            result.add(object.opt(index));
        }

        return result;
    }

    /**
     * Keeps only the entries whose value is a JSON object and drops every other value type.
     * LinkedHashMap preserves the order of the object's key iterator.
     */
    public static Map toMap(JSONObject object) {
        Iterator<String> keys = object.keys();
        Map result = new LinkedHashMap();

        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = object.optJSONObject(key);

            if (value != null) {
                result.put(key, value);
            }
        }

        return result;
    }

    public static String withHashPrefix(String tag) {
        return tag.startsWith("#") ? tag : "#" + tag;
    }

    /**
     * Turns the checked JSONException into an unchecked IllegalStateException, so callers can use
     * this inside lambdas without a try block.
     */
    public static JSONObject parseJson(String input) {
        try {
            return new JSONObject(input);
        } catch (JSONException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Builds a hashtag string for the deal off the main thread. The merchant name is lower-cased
     * on the io scheduler and used to fetch ranked tags. Each tag is given a "#" prefix, and the
     * tags are joined by spaces in emission order, e.g. "shoes", "#sale" becomes "#shoes #sale".
     * The result is delivered on the main thread to showExtractedTags, and any error goes to
     * showTagError. The application context is captured so that the Activity is not held by the
     * pending request.
     */
    public static void extractTagsAndShow(String tags, Deal deal, ProductRepository productRepository, Context context) {
        final Context appContext = context.getApplicationContext();
        Observable.just(deal)
                .map(DealHelper::merchantName)
                .map(String::toLowerCase)
                .subscribeOn(Schedulers.io())
                .flatMap(merchantName -> fetchTagDeals(productRepository, deal, merchantName))
                .flatMapIterable(DealHelper::asIterable)
                .map(RankedTag::getTag)
                .map(DealHelper::withHashPrefix)
                .reduce(DealHelper::joinWords)
                .observeOn(AndroidSchedulers.mainThread())
                .first()
                .subscribe(
                        result -> showExtractedTags(appContext, tags, result),
                        throwable -> showTagError(appContext, tags, throwable)
                );
    }

    /**
     * putOpt leaves "type" out entirely when the list has no type, while "name" is always written.
     */
    public static JSONObject listToJsonObject(AppList list) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", list.getName());
        jsonObject.putOpt("type", list.getType());
        return jsonObject;
    }

    /**
     * Only the first tag is considered. It is lower-cased with Locale.US so that the result does
     * not depend on the device language. Returns null when the tag array is empty or the first tag
     * or its name is null.
     */
    public static String firstTagName(Deal deal) {
        if (deal.getTags().length > 0) {
            Tag tag = deal.getTags()[0];
            if (tag != null && tag.getName() != null) {
                return tag.getName().toLowerCase(Locale.US);
            }
        }
        return null;
    }

    public static Spanned fromHtmlText(String htmlText) {
        // Typographic right single quotes are normalized to plain apostrophes before parsing.
        htmlText = htmlText.replaceAll("’", "'");
        Spanned spanned;
        // The two-argument fromHtml exists from API 24 (N); flag 0 selects legacy mode. Older
        // devices use the deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlText, 0);
        } else {
            spanned = Html.fromHtml(htmlText);
        }
        return spanned;
    }

    public static JSONObject groceryItemToJson(boolean completed, int count, int categoryColor, String name, String categoryName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("completed", completed);
        json.put("count", count);
        json.put("name", name);
        json.put("category_name", categoryName);
        json.put("category_color", categoryColor);
        return json;
    }

    /**
     * Each item's category is looked up by the grocery item's category id. Items whose id is
     * missing from categories are skipped silently, so the "items" array can be shorter than the
     * input collection.
     */
    public static String groceryListToJson(AppList list, Collection items, LongSparseArray categories) throws JSONException {
        JSONObject json = listToJsonObject(list);
        JSONArray jsonItems = new JSONArray();
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            GroceryListItem item = (GroceryListItem) iterator.next();
            GroceryCategory category = (GroceryCategory) categories.get(item.getGroceryItem().getCategoryId(), (Object) null);
            if (category != null) {
                jsonItems.put(groceryItemToJson(item.isCompleted(), item.getCount(), category.getColor(), item.getGroceryItem().getName(), category.getName()));
            }
        }

        json.put("items", jsonItems);
        return JSONObjectInstrumentation.toString(json);
    }

    /**
     * When calendar permission is missing and the context is an Activity with add-to-calendar
     * enabled, a non-cancelable permission dialog is shown. Execution still continues to
     * CouponUtils.addCalendarEvent either way. The event date is passed as separate month and day
     * strings.
     */
    public static void addEventToCalendar(Context context, String title, String url, String merchantName, Date endsAt) {
        String description = String.format(context.getString(R.string.text_format_deal_calendar_event_text), title, url);

        if (!PermissionUtils.hasCalendarPermission(context)) {
            AppPreferences preferences = AppPreferences.getInstance(context);
            if (context instanceof Activity && preferences.isAddToCalendar()) {
                Activity activity = (Activity) context;
                PermissionRequestMaterialDialog.createBuilder(context)
                        .setMessageRes(R.string.calendar_dialog_title_text)
                        .setAnimationRes(2131886092)
                        .negativeText(R.string.calendar_setting_dialog_decline_button_label_text)
                        .onPositive((dialog, which) -> onCalendarDialogConfirmed(activity, dialog, which))
                        .onNegative((dialog, which) -> onCalendarDialogCancelled(dialog, which))
                        .cancelable(false)
                        .build()
                        .show();
            }
        }

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(endsAt);
        // Calendar.MONTH is zero-based, so 1 is added: an end date in March gives 2 + 1 = "3".
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        CouponUtils.addCalendarEvent(context, month, day, merchantName, description);
    }

    public static void addDealToCalendar(Context context, Deal deal) {
        // A deal without an end date or merchant name is ignored, because the event needs both.
        if (deal.getEndsAt() != null && deal.getMerchantName() != null) {
            addEventToCalendar(context, deal.getTitle(), deal.getUrl(), deal.getMerchantName(), deal.getEndsAt());
        }
    }

    public static void notifyDeal(Context context, Deal deal) {
        notifyDealWithFlag(context, deal, false);
    }

    public static void notifyDealWithFlag(Context context, Deal deal, boolean flag) {
        notifyDealWithText(context, deal, flag, null, null);
    }

    /**
     * The fourth and fifth arguments are forwarded as the custom title and custom URL that
     * override the deal's own title and URL. The deal must be non-null and have a merchant name.
     */
    public static void notifyDealWithText(Context context, Deal deal, boolean flag, final String merchantName, String merchantUrl) {
        if (deal != null && deal.hasMerchantName()) {
            showDealNotification(context, flag, deal.getMerchantName(), deal.getTitle(), deal.getUrl(), deal.getEndsAt(), merchantName, merchantUrl);
        }
    }

    /**
     * Records the deal in three places before any calendar decision is made: a note via
     * insertNote, a saved keyword, and a BlockedMerchantChecker entry keyed by the merchant name
     * lower-cased in the default locale. Custom title and URL win over the raw ones only when
     * non-null.
     */
    public static void showDealNotification(Context context, boolean flag1, String merchantNameToUse, String rawTitle, String rawUrl, Date endsAt, String customTitle, String customUrl) {
        String titleToUse = customTitle != null ? customTitle : rawTitle;
        String urlToUse = customUrl != null ? customUrl : rawUrl;
        String message = String.format(context.getString(R.string.text_format_deal_calendar_event_text), titleToUse, urlToUse);

        CouponUtils.insertNote(context, merchantNameToUse, message, endsAt);
        CouponUtils.saveKeyword(merchantNameToUse, context, true);
        String encoded = merchantNameToUse.toLowerCase(Locale.getDefault());
        BlockedMerchantChecker.getInstance().put(encoded, message);
        AppPreferences preferences = AppPreferences.getInstance(context);

        if (endsAt != null) {
            // The condition admits two cases. If the user has never been asked, it passes only
            // when flag1 is false, and the reminder dialog is shown. If the user was asked, it
            // passes only when add-to-calendar is true, and the event is added directly. Any other
            // combination does nothing.
            if ((!preferences.isAddToCalendarConfirmation() || preferences.isAddToCalendar()) && (preferences.isAddToCalendarConfirmation() || !flag1)) {
                // First time: ask whether deals should be added to the calendar
                if (!preferences.isAddToCalendarConfirmation()) {
                    preferences.setAddToCalendarConfirmation(true);
                    new MaterialDialog.Builder(context)
                            .title(R.string.reminders_dialog_title_text)
                            .content(R.string.deal_should_reminder_dialog_message_text_format)
                            .positiveText(R.string.ok_button_label_text)
                            .negativeText(R.string.cancel_button_label_text)
                            .onPositive((dialog, which) -> onReminderAccepted(preferences, context, rawTitle, rawUrl, merchantNameToUse, endsAt, dialog, which))
                            .onNegative((dialog, which) -> onReminderDeclined(preferences, dialog, which))
                            .build()
                            .show();
                } else {
                    addEventToCalendar(context, rawTitle, rawUrl, merchantNameToUse, endsAt);
                }
            }
        }
    }

    /**
     * Adds a deal to price monitoring only when it has a non-empty id, is a Product, and both
     * monitoring preferences are on. It also needs a merchant name and a first available price
     * that is non-null and non-zero. A missing image is sent as "". In every other case a
     * completed Completable is returned, so callers can chain the result the same way whether or
     * not anything was sent.
     */
    public static Completable insertForPriceMonitoring(Deal deal, AppPreferences appPreferences, app.product.ProductRepository evroRexRepository) {
        Logger.debug(TAG, "Trying to automatically insert deal with ID = " + deal.getId() + " for price monitoring...");
        if (!TextUtils.isEmpty(deal.getId()) && deal instanceof Product && appPreferences.isEvroRexEnabled() && appPreferences.isEvroRexAddAutomatically()) {
            String dealMerchantName = deal.getMerchantName();
            String dealImage = deal.getLargeFallbackPicture();
            Double value = ((Product) deal).firstAvailablePriceValue();
            if (dealMerchantName != null && value != null && value != 0.0d) {
                Logger.debug(TAG, "Sent deal for insertion to price monitoring as all conditions are met");
                return evroRexRepository.addProduct(deal.getId(), dealMerchantName, deal.getTitle(), deal.getDescription(), deal.getUrl(), dealImage == null ? "" : dealImage, value, null);
            }
        }
        Logger.debug(TAG, "Couldn't insert deal for price monitoring as at least one of required conditions wasn't met");
        return Completable.complete();
    }
}
