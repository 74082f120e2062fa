/*
 * Runs a sharing flow that shows share fragments in a pager the user cannot swipe, and turns one
 * share string into SMS, email, Facebook, Twitter or Instagram output. onCreate reads the share
 * text and an optional store name from intent extras once, and the public methods getShareText,
 * setContacts, showNextPage, setLoading and onShareOptionClicked use that state afterwards. Intent
 * flags choose between exact text, SMS-length truncation and a regex rewrite around a bracketed
 * word. Instagram and Facebook finish the activity later, from onActivityResult or the dialog
 * callback. Twitter, email and SMS with recipients finish right away.
 */
package jalmelia.coupon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalmelia.coupon.R;
import jalmelia.coupon.AppUtils;
import jalmelia.coupon.fragment.share.SelectContactsFragment;
import jalmelia.coupon.fragment.share.ShareMethodsFragment;
import jalmelia.coupon.fragment.share.ShareTextFragment;
import jalmelia.coupon.tools.analytics.AnalyticsTracker;
import jalmelia.coupon.view.AdvancedViewPager;
import jalmelia.coupon.view.CustomTypefaceSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("NewApi")
public class ShareActivity extends AppCompatActivity {

    /**
     * Fully qualified names of the three share fragments, in the order text, methods, contacts.
     * The list is a mutable ArrayList shared by every instance.
     */
    static final List<String> shareFragmentClasses = new ArrayList<String>(Arrays.asList(ShareTextFragment.class.getName(),
            ShareMethodsFragment.class.getName(),
            SelectContactsFragment.class.getName()));

    private PagerAdapter mPagerAdapter;
    private AdvancedViewPager pager;

    /**
     * Injected by ButterKnife.bind in onCreate and null before that, so setLoading cannot run
     * earlier.
     */
    @Bind(R.id.loading_indicator)
    protected View mLoadingIndicator;

    /**
     * Recipients set through setContacts. If this is null or empty, the SMS option moves the pager
     * forward instead of sending.
     */
    private List<String> contacts;

    private String shareText;
    /**
     * Set only when the intent carries key_share_store. Instagram sharing uses it, with whitespace
     * stripped, as a hashtag.
     */
    String storeName;

    /**
     * Must receive every onActivityResult so the Facebook share dialog's callback can fire.
     */
    private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.getInstance().trackScreen(this, R.string.screen_name_share);

		setContentView(R.layout.activity_share_new);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        // Binding comes after setContentView so the loading indicator exists in the inflated
        // layout.
        ButterKnife.bind(this);
		setStyledTitle(getString(R.string.share_screen_title));

        pager = (AdvancedViewPager)findViewById(R.id.pager);
        // With swiping off, pages change only through showNextPage.
        pager.setSwipeEnabled(false);
        mPagerAdapter = new SharePagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);

        if(getIntent() != null && getIntent().hasExtra("key_share_store")) {
            storeName = getIntent().getStringExtra("key_share_store");
        }

        // Cached once here; getShareText returns this copy.
        shareText = readShareText();

        callbackManager = CallbackManager.Factory.create();
	}

    /**
     * Shows either the pager or the loading indicator, never both.
     */
    public void setLoading(final boolean isLoading) {
        pager.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        mLoadingIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		default : 
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void setStyledTitle(String string) {
		ActionBar actionBar = getSupportActionBar();
		SpannableString s = new SpannableString(string);
		// The typeface span covers the whole title, from index 0 to its length.
		s.setSpan(new CustomTypefaceSpan(this,"sketchscalasans_webfont"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		actionBar.setTitle(s);
	}

    private boolean hasShareText() {
        return getIntent() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("key_share_string");
    }

	private String readShareText() {
		// Falls back to R.string.share_app_text when the intent has no key_share_string extra.
		String shareText = hasShareText() ? 
				getIntent().getExtras().getString("key_share_string") :
				getString(R.string.share_app_text);

		return shareText;
	}

    public String getShareText() {
        return shareText;
    }

    public void setContacts(List<String> contacts) {
		this.contacts = contacts;
        // Refreshes the pager so its pages are queried again after the recipient change.
        pager.getAdapter().notifyDataSetChanged();
	}

	public void notifyPagesChanged(String[] pages) {
		pager.getAdapter().notifyDataSetChanged();
	}

	public void onShareOptionClicked(int id) {
		if(id == R.id.share_option_sms){
			// Without recipients, the pager advances and the method returns without finishing, so
			// the user stays in the activity.
			if(contacts != null && contacts.size() != 0) {
                String text = getShareText();
                // With key_exact_text, the wording is kept and only the optional SMS truncation
                // applies. Otherwise the text may be rewritten by the pattern below.
                if(getIntent() != null && getIntent().getBooleanExtra("key_exact_text", false)) {
                    text = truncateForSms(text);
                } else {
                    // The whole text must match: group 2 is the text in the first bracket pair and
                    // group 3 is everything after its closing bracket. For example, "Save 20%
                    // [Pizza] on large pies" becomes "Check out this Pizza deal:  on large pies".
                    // Text with no brackets, or with a line break, does not match and is sent
                    // unchanged.
                    Pattern pattern = Pattern.compile("(.+?)\\[(.*?)\\](.+?)");
                    Matcher matcher = pattern.matcher(getShareText());
                    matcher.find();
                    if(matcher.matches()) {
                        text = "Check out this " + matcher.group(2) + " deal: "
                                + matcher.group(3);
                    }
                }

				AppUtils.sendSms(this, contacts, text);
			} else {
				showNextPage();
				return;
			}
		} else if(id == R.id.share_option_email) {
            String subject = getShareText();
            String text = getShareText();
            // Email rewrites the text only when key_exact_text is absent or false, using the same
            // bracket pattern as SMS.
            if(getIntent() == null || !getIntent().getBooleanExtra("key_exact_text", false)) {
                Pattern pattern = Pattern.compile("(.+?)\\[(.*?)\\](.+?)");
                Matcher matcher = pattern.matcher(getShareText());
                matcher.find();
                if (matcher.matches()) {
                    subject = matcher.group(2) + " deal I found!";
                    text = "Check out this awesome " + matcher.group(2) + " deal: \n\n"
                            + matcher.group(3) + "  \n\nWant even more deals like this? Get Deal Finder free: http://dealfinder.example/download";
                }
            }
            // A key_share_subject extra replaces the subject even when the pattern produced one.
            AppUtils.sendEmail(this, getIntent() == null || !getIntent().hasExtra("key_share_subject") ? subject : getIntent().getStringExtra("key_share_subject"),
                    text);
        } else if (id == R.id.facebook) {
            shareToFacebook();
            return;
        } else if (id == R.id.twitter) {
            shareToTwitter();
            return;
        } else if (id == R.id.instagram) {
            shareToInstagram();
            return;
        }

		// SMS with recipients, email and unrecognised ids close the activity here. The three
		// social options return early and handle closing themselves.
		finish();
    }

    private void shareToInstagram() {
        if(!AppUtils.isInstagramInstalled(this) || !(shareText.contains("http://") || shareText.contains("https://"))) return;

        String imageUri = shareText.substring(shareText.lastIndexOf("http"));
        if(!imageUri.contains("/go/")) return;

        imageUri = imageUri.replace("/go/", "/print/");

        // The indicator is cleared only on failure. On success the activity finishes from
        // onActivityResult.
        setLoading(true);
        ImageLoader.getInstance().loadImage(imageUri,
                new DisplayImageOptions.Builder().cacheOnDisk(true).build(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason e) {
                        setLoading(false);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        try {
                            if (!TextUtils.isEmpty(storeName)) {
                                // Whitespace is removed to form a hashtag: "Corner Cafe" becomes
                                // "#CornerCafe", which is copied to the clipboard and shown in the
                                // prompt.
                                AppUtils.copyToClipboard(ShareActivity.this, "#" + storeName.replaceAll("\\s+", ""));
                                Toast.makeText(ShareActivity.this, String.format(getString(R.string.share_screen_share_instagram_promt), "#" + storeName.replaceAll("\\s+", "")), Toast.LENGTH_LONG).show();
                            }
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.setPackage("com.instagram.android");
                            // The load options cache the image on disk, so the cached file for URI
                            // s is what gets shared as the stream.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(ImageLoader.getInstance().getDiskCache().get(s)));
                            // Request code 1009 lets onActivityResult close the activity once the
                            // chooser returns.
                            startActivityForResult(Intent.createChooser(shareIntent, "Share to"), 1009);
                        } catch (Exception ex) {
                            // Any exception while building or starting the intent brings the pager
                            // back so the user can choose again.
                            ex.printStackTrace();
                            setLoading(false);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    private void shareToTwitter() {
        // Twitter gets the same optional truncation as SMS. The activity finishes right after
        // show, without waiting for the composer.
        String text = truncateForSms(getShareText());

        TweetComposer.Builder builder = new TweetComposer.Builder(this);
        builder.text(text);
        builder.show();

        finish();
    }

    private void shareToFacebook() {
        // If the link dialog cannot be shown, nothing happens and the activity stays open.
        if(ShareDialog.canShow(ShareLinkContent.class)) {
            String text = truncateForSms(getShareText());

            String imageUrl = null;
            if(text.contains("http")) {
                // Unlike the Instagram path, the image URL runs from the first "http" to the end
                // of the text.
                imageUrl = text.substring(text.indexOf("http"));
            }

            ShareLinkContent.Builder shareContent = new ShareLinkContent.Builder()
                    .setContentDescription(text);

            if(!TextUtils.isEmpty(imageUrl)) {
                shareContent.setImageUrl(Uri.parse(imageUrl));
            }

            ShareDialog shareDialog = new ShareDialog(this);
            // Only success closes the activity; cancel and error leave it open for another choice.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    finish();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {

                }
            });
            shareDialog.show(shareContent.build());
        }
    }

    // Shortens long text to fit one SMS, keeping a trailing http:// link intact
    private String truncateForSms(String text) {
        if(getIntent() != null && getIntent().getBooleanExtra("key_truncate_sms", false)
                && !TextUtils.isEmpty(text) && text.length() > 160) {
            if(text.contains("http://")) {
                String mediaText = text.substring(text.lastIndexOf("http://"));
                return text.substring(0, Math.max(0, 155 - mediaText.length())) + "... " + mediaText;
            } else {
                return text.substring(0, 156) + "...";
            }
        }

        return text;
    }

    public void showNextPage() {
        // Guards calls made before onCreate sets the adapter. On the last page, the call does
        // nothing.
        if (mPagerAdapter != null)
        {
            if(mPagerAdapter.getCount() - 1 != pager.getCurrentItem())
            {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1009 is the Instagram chooser's request code, and its result closes the activity
        // whatever the result code.
        if(requestCode == 1009) {
            finish();
        }

        // Forwarding every result lets the Facebook SDK deliver the share dialog's callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
