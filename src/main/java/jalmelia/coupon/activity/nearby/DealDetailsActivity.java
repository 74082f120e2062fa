/*
 * Shows one deal passed in the launching intent, with its text, price, countdown to expiry,
 * picture, favorite state and a small circular map of its location. onCreate binds the views, then
 * populateDeal reads the deal and user location from the extras, initMap loads the map only when
 * both locations exist, and startIntroAnimations slides the panels in. Touching the map or tapping
 * the distance panel enlarges the map and requests a route through RouteDrawer, which reports back
 * via onRouteFound or onRouteError. Back press, or tapping the map image while enlarged, restores
 * the saved layout, and the routeLoading flag keeps route requests from overlapping.
 */
package jalmelia.coupon.activity.nearby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.telvavio.data.DatabaseHelperFactory;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.ShareActivity;
import jalmelia.coupon.activity.BaseActivity;
import jalmelia.coupon.AppUtils;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.tools.favorites.FavoritesManager;
import jalmelia.coupon.tools.analytics.AnalyticsTracker;
import jalmelia.coupon.tools.route.RouteDrawer;
import jalmelia.coupon.tools.route.RouteListener;
import jalmelia.coupon.tools.route.RouteResult;
import jalmelia.coupon.tools.Logger2;
import jalmelia.coupon.view.ScrollResistentScrollView;
import jalmelia.coupon.view.TouchableWrapper;

/**
 * Details view of a nearby deal
 */
@SuppressLint("InlinedApi")
public class DealDetailsActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnMapClickListener, RouteListener,
		TouchableWrapper.UpdateMapAfterUserInterection {

    private TextView title;
    TextView locationText;
    private TextView description;
    TextView distanceText;
    private TextView fullDescription;
    private TextView price;
    TextView endsText;
	ImageView image;
	ImageView mapImage;
	private View navigateButton;
    private ImageView directionAnimation;
    View infoContainer;
    View distanceInfoContainer;
    private View mapDirectContainer;

	/**
	 * The deal being shown, read from the "deal_object" extra in populateDeal; most handlers
	 * dereference it.
	 */
	Deal deal;
	/**
	 * Point that distances, routes and navigation start from; when null, the map, distance panel
	 * and navigation stay off.
	 */
	LatLng userLocation;
	GoogleMap googleMap;
    private SupportMapFragment mapFragment;

    /**
     * Layout of the map container before expandMap enlarged it, reapplied by toggleMapSize when
     * collapsing.
     */
    private RelativeLayout.LayoutParams savedMapLayoutParams;
	/**
	 * True while the map is enlarged; decides what back press and the map image tap do, and stops
	 * expandMap from running twice, which would overwrite savedMapLayoutParams with the enlarged
	 * layout.
	 */
	private boolean mapExpanded;
	/**
	 * Caches the database lookup in isFavorite; stays false if that lookup throws, so the next
	 * call queries again.
	 */
	private boolean favoriteChecked;
    private boolean favorite;
    /**
     * Set by showRoute and cleared by hideRouteOverlay or onRouteError, so repeated expand or
     * refresh taps start only one route request at a time.
     */
    private boolean routeLoading;
    /**
     * Chooses which distance label initMap shows: distance from a chosen location or distance from
     * the user.
     */
    boolean customLocation;
    /**
     * Updates the remaining time once a second; cancelled in onDestroy so it stops touching the
     * view after the activity is gone.
     */
    private CountDownTimer endsTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        AnalyticsTracker.getInstance().trackScreen(this, R.string.screen_name_nearby_deal);

		setContentView(R.layout.activity_deal_details);

        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        distanceText = (TextView) findViewById(R.id.distance_text);
        fullDescription = (TextView) findViewById(R.id.full_description);
		price = (TextView) findViewById(R.id.price);
        endsText = (TextView) findViewById(R.id.ends);
        locationText = (TextView) findViewById(R.id.location_text);

        infoContainer = findViewById(R.id.info_container);
        distanceInfoContainer = findViewById(R.id.distance_info_container);
        mapDirectContainer = findViewById(R.id.map_direct_container);

        navigateButton = findViewById(R.id.navigate_button);
        navigateButton.setOnClickListener(this);

        directionAnimation = (ImageView) findViewById(R.id.direction_animation);
        // Loading the animation drawable can exhaust memory; the error is caught, a collection is
        // requested, and the view is left without its animation so the screen still opens.
        try {
            directionAnimation.setBackgroundResource(R.drawable.building_directions_animation);
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        // Hidden here so startIntroAnimations can reveal them with a slide.
        infoContainer.setVisibility(View.GONE);
        distanceInfoContainer.setVisibility(View.GONE);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.refresh_button).setOnClickListener(this);

        distanceInfoContainer.setOnClickListener(this);

		mapImage = (ImageView) findViewById(R.id.map_image);
		mapImage.setOnClickListener(this);
		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.favorite_button).setOnClickListener(this);
        findViewById(R.id.redeem_button).setOnClickListener(this);
        
        // The map fragment is cast to ExtendedSupportMapFragment to put it in circle mode for the
        // collapsed view; expandMap turns this off and toggleMapSize turns it back on.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        ((jalmelia.coupon.fragment.base.ExtendedSupportMapFragment)mapFragment).setCircleMode(true);
        ScrollResistentScrollView scrollResistentScrollView=(ScrollResistentScrollView)findViewById(R.id.scroll_view);
        scrollResistentScrollView.setScrollResistentView(findViewById(R.id.map));
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Order matters: populateDeal sets deal and userLocation, which initMap and
        // startIntroAnimations both check.
        populateDeal();
		initMap();

        startIntroAnimations();
	}

    public void startIntroAnimations() {

        // Starts 2000 px above its place and slides down over 500 ms; setFillAfter keeps the end
        // position once the animation ends.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, -2000, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);

        // Slides up from 3000 px below its place over the same 500 ms.
        final TranslateAnimation mapAnimation = new TranslateAnimation(0, 0, 3000, 0);
        mapAnimation.setDuration(500);
        mapAnimation.setFillAfter(true);


        // Posted 100 ms later so the layout is on screen before the info panel becomes visible and
        // animates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                infoContainer.setVisibility(View.VISIBLE);

                infoContainer.startAnimation(animation);

            }
        }, 100);

        // The distance panel appears only when both the deal location and the user location are
        // known, the same condition under which initMap loads the map; its 700 ms delay lets it
        // follow the info panel's 100 ms delay plus 500 ms slide.
        if (deal.getLatLng() != null && userLocation != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    distanceInfoContainer.setVisibility(View.VISIBLE);
                    distanceInfoContainer.startAnimation(mapAnimation);

                }
            }, 700);
        }

    }
	
	/**
	 * Reads the extras and fills the views; with no extras or no deal, every view keeps its layout
	 * state and deal stays null.
	 */
	public void populateDeal() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			deal = (Deal) getIntent().getExtras().getSerializable("deal_object");
			userLocation = getIntent().getExtras().getParcelable("user_location");
			customLocation=getIntent().getBooleanExtra("custom_location",false);

			if (deal != null) {
                title.setText(deal.getTitle());
				description.setText(deal.getDescription());

                fullDescription.setText(deal.getBigDescription());
                // The long description is hidden when empty so no blank gap remains.
                fullDescription.setVisibility(deal.getBigDescription().length() > 0 ? View.VISIBLE : View.GONE);

				price.setText(deal.hasPrice() ? deal.getPrice() : "");
				price.setVisibility(deal.hasPrice() ? View.VISIBLE : View.GONE);

                // getEndsIn is in seconds: a positive value starts a live countdown, a negative
                // one shows the ended text at once, and zero leaves the label as the layout has
                // it.
                if (deal.getEndsIn() > 0) {
                    // More than 86400 seconds (one day) left uses the normal color, otherwise the
                    // soon color; for example 90000 s is normal and 3600 s is soon.
                    endsText.setTextColor(
                            deal.getEndsIn() > 60 * 60 * 24 ?
                                    getResources().getColor(R.color.deal_endsin_normal)
                                    : getResources().getColor(R.color.deal_endsin_soon)
                    );

                    endsText.setVisibility(View.VISIBLE);
                    // Converts seconds to milliseconds for the timer, ticking every 1000 ms; e.g.
                    // 7200 s gives a 7200000 ms run with about 7200 ticks.
                    endsTimer = new CountDownTimer(deal.getEndsIn() * 1000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Each tick reformats the remaining whole seconds and re-checks the
                            // one-day threshold, so the color switches to the soon color when the
                            // last day begins.
                            endsText.setText(AppUtils.formatTimeLeft(millisUntilFinished / 1000));
                            endsText.setTextColor(
                                    millisUntilFinished / 1000 > 60 * 60 * 24 ?
                                            getResources().getColor(R.color.deal_endsin_normal)
                                            : getResources().getColor(R.color.deal_endsin_soon)
                            );
                        }

                        public void onFinish() {
                            endsText.setText(getString(R.string.deal_end));
                        }

                    }.start();
                } else if (deal.getEndsIn() < 0) {
                    endsText.setTextColor(getResources().getColor(R.color.deal_endsin_soon));
                    endsText.setVisibility(View.VISIBLE);
                    endsText.setText(getString(R.string.deal_end));
                }

				// Loads the picture asynchronously; only successful completion has an effect,
				// copying the same drawable into mapImage, which expandMap makes visible.
				ImageLoader.getInstance().displayImage(deal.getPicture(), image, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason reason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mapImage.setImageDrawable(image.getDrawable());
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});

                ((Button)findViewById(R.id.favorite_button))
                        .setCompoundDrawablesWithIntrinsicBounds(
                                isFavorite() ? R.drawable.ic_action_important : R.drawable.ic_action_not_important,
                                0, 0, 0
                        );
			}

		}
	}
	
	/**
	 * Loads the map only when the deal, its location and the user location all exist, otherwise
	 * logs which one is missing. The fragment's onCreate and onResume are called by hand before
	 * getMapAsync, and any exception is printed rather than thrown so the rest of the screen still
	 * works.
	 */
	public void initMap() {
		try {
			if (deal != null && deal.getLatLng() != null && userLocation != null) {
				mapFragment.onCreate(null);
				mapFragment.onResume();
				mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(final GoogleMap readyMap) {
                // Runs once the map is ready; googleMap stays null until then, which is why
                // expandMap checks it.
                googleMap = readyMap;
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                MapsInitializer.initialize(DealDetailsActivity.this);

                // Distance is measured from userLocation to the deal and formatted by AppUtils.
                distanceText.setText(
                        AppUtils.formatDistance(AppUtils.distanceBetween(userLocation, deal.getLatLng())));
                locationText.setText(
                        getString(
                                customLocation ?
                                        R.string.deal_distance_from_selected_location :
                                        R.string.deal_distance_from_you
                        )
                );

                // Default blue marker with no snippet and the default anchor.
                addMarker(deal.getLatLng(), deal.getTitle(), null, 0, 0);

                // Zoom level 15 centers closely on the deal.
                googleMap
                        .animateCamera(CameraUpdateFactory.newLatLngZoom(
                                deal.getLatLng(),
                                15));
            }
				});
			} else {
				Logger2.e("info", "map initialize failed: deal = " + deal  + ", latlng = " + (deal== null ? "null" : deal.getLatLng() ) + ", location = " + userLocation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Looks the deal up by title in the local deal table; any matching row counts as a favorite.
     * The result is cached in favorite with favoriteChecked set, so later calls return the field
     * without querying.
     */
    public boolean isFavorite() {
        if (!favoriteChecked) { try {
            QueryBuilder<Deal, Integer> qb = DatabaseHelperFactory.getHelper().getDealDAO().queryBuilder();

            Where<Deal, Integer> where = qb.where();
            // The title is bound through a SelectArg after the query is prepared, so it travels as
            // a query parameter rather than inside the SQL text.
            SelectArg titleArg = new SelectArg();
            where.eq("title", titleArg);

            PreparedQuery<Deal> pq = qb.prepare();
            titleArg.setValue(deal.getTitle());

            favorite = DatabaseHelperFactory.getHelper().getDealDAO().query(pq).size() > 0;

            favoriteChecked = true;
        } catch (Exception e) {
            e.printStackTrace();
        } }

        return favorite;
    }

	@Override
	public void onClick(View v) {
		// The picture and the redeem button both open the deal URL. URLs containing a particular
		// substring are wrapped in a redirect URL that carries the encoded original as a
		// parameter, others open directly, and a missing or empty URL does nothing.
		if (v.getId() == R.id.image || v.getId() == R.id.redeem_button) {

            //handling groupon deals redirect
            if (deal != null && deal.getUrl() != null && deal.getUrl().length() > 0
                    && deal.getUrl().contains("groupon")) {
                AppUtils.openUrl(this,"http://www.dpbolvw.net/click-PUBLISHER_ID-AD_ID?url=" + (Uri.encode(deal.getUrl())));
            } else
			//handling deal redirect
			if (deal != null && deal.getUrl() != null && deal.getUrl().length() > 0) {
                AppUtils.openUrl(this,deal.getUrl());
			}
		} 
		
		else if (v.getId() == R.id.map_image) {
			// Tapping the map image only collapses an enlarged map; in the collapsed state it does
			// nothing.
			if (mapExpanded) {
				v.playSoundEffect(SoundEffectConstants.CLICK);
				toggleMapSize();	
			}
		}

        else if (v.getId() == R.id.share_button) {
            shareDeal();
        }

        else if (v.getId() == R.id.favorite_button) {
            // Adds or removes through FavoritesManager based on the cached state.
            if (!isFavorite())
                FavoritesManager.addFavorite(this, deal);
            else
                FavoritesManager.removeFavorite(deal);

            // isFavorite returns the cached field once checked, so the flag is flipped by hand to
            // match the change instead of querying again; the icon update below then reads the new
            // value.
            favorite = !isFavorite();

            ((Button)findViewById(R.id.favorite_button))
                    .setCompoundDrawablesWithIntrinsicBounds(
                            isFavorite() ? R.drawable.ic_action_important : R.drawable.ic_action_not_important,
                            0, 0, 0
                    );
        }

        else if (v.getId() == R.id.refresh_button) {
            // Retries the route, for example after onRouteError showed the error holder.
            showRoute();
        }

        else if (v.getId() == R.id.cancel_button) {
            // Abandons the route: the overlay goes away and, because showRoute cleared the map,
            // the deal marker is added back.
            hideRouteOverlay();

            addMarker(deal.getLatLng(), deal.getTitle(), "", 0, 0);
        }

        else if (v.getId() == R.id.distance_info_container) {
            expandMap();
        }

        else if (userLocation != null && deal != null && v.getId() == R.id.navigate_button) {
            // Builds a maps URL with start and destination coordinates and hands it to whatever
            // app handles it; any exception, such as no app handling the intent, is ignored.
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr="
                                + userLocation.latitude + "," + userLocation.longitude
                                + "&daddr="
                                + deal.getLatLng().latitude + "," + deal.getLatLng().longitude));
                startActivity(intent);

            } catch (Exception e) {}
        }
	}

    /**
     * Called by the touch wrapper around the map after the user touches it; enlarges the map the
     * same way a tap on the distance panel does.
     */
    @Override
    public void onUpdateMapAfterUserInterection(MotionEvent event) {
        expandMap();
    }

    /**
     * Acts only once the map is ready and not already enlarged. Saves the current layout, sizes
     * the container to screen width by screen height minus toolbar minus 100 px (e.g. 1920 - 168 -
     * 100 = 1652 px), hides the info panel, shows the map image and navigate button, then asks for
     * a route.
     */
    public void expandMap() {
        if (!mapExpanded && googleMap != null) {
            googleMap.setOnMapClickListener(null);

            savedMapLayoutParams = (RelativeLayout.LayoutParams) mapDirectContainer.getLayoutParams();

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            mapDirectContainer.setLayoutParams(new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels - getToolbarHeight() - 100));
            ((jalmelia.coupon.fragment.base.ExtendedSupportMapFragment)mapFragment).setCircleMode(false);
            mapFragment.getView().playSoundEffect(SoundEffectConstants.CLICK);
            infoContainer.setVisibility(View.GONE);
            mapImage.setVisibility(View.VISIBLE);
            mapExpanded = true;
            navigateButton.setVisibility(View.VISIBLE);

            // The route request is posted 100 ms later so the resize is applied first.
            new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        showRoute();
                    }
                }, 100
            );
        }
    }

	/**
	 * Adds a marker to googleMap, which must already be ready. customIcon 0 selects the default
	 * blue marker, any other value a drawable resource; a null snippet becomes empty text. anchorY
	 * above 0 anchors at (0, anchorY), so 1 puts the icon's bottom-left corner on the point, while
	 * 0 keeps the default anchor.
	 */
	public Marker addMarker(LatLng location, String title, String snippet, int customIcon, int anchorY) {

        MarkerOptions opt = new MarkerOptions()
            .position(location)
            .icon(customIcon == 0 ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE) :  BitmapDescriptorFactory.fromResource(customIcon))
            .title(title)
            .snippet(snippet == null ? "" : snippet);

        if (anchorY > 0)
            opt.anchor(0, anchorY);

		return googleMap
				.addMarker(opt);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown before the activity goes away.
		if (endsTimer != null) {
			endsTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onMapClick(LatLng point) {
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Called by RouteDrawer when a route is found. Hides the overlay, marks the deal with the
     * finish icon and the user with a default marker, and fits the camera to both points with 50
     * px padding.
     */
    @Override
    public void onRouteFound(RouteResult result) {
        hideRouteOverlay();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(userLocation);
        builder.include(deal.getLatLng());

        addMarker(deal.getLatLng(), deal.getTitle(), "", R.drawable.icon_finish, 1);
        addMarker(userLocation, "", "", 0, 0);

        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * Hides the loading animation's container and shows the error holder while the overlay itself
     * stays visible; resetting routeLoading lets the refresh button try again.
     */
    @Override
    public void onRouteError() {
        ((View)directionAnimation.getParent()).setVisibility(View.GONE);
        findViewById(R.id.directions_error_holder).setVisibility(View.VISIBLE);
        routeLoading = false;
    }

    /**
     * Ignored while a request is running. Clears every marker and drawn shape from the map, shows
     * the overlay with its loading animation, then after 1.6 s starts a RouteDrawer from the user
     * to the deal with this activity as listener.
     */
    public void showRoute() {
        if (!routeLoading) {
            routeLoading = true;

            googleMap.clear();
            findViewById(R.id.map_route_overlay).setVisibility(View.VISIBLE);
            ((View)directionAnimation.getParent()).setVisibility(View.VISIBLE);
            findViewById(R.id.directions_error_holder).setVisibility(View.GONE);

            new Handler()
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    RouteDrawer routeDrawer = new RouteDrawer(googleMap, userLocation, deal.getLatLng());
                                    routeDrawer.setRouteListener(DealDetailsActivity.this);
                                    routeDrawer.start(true, false);
                                }
                            },
                            (long)(1000 * 1.6)
                    );
        }
    }

    /**
     * Also resets routeLoading so a new route can be requested.
     */
    public void hideRouteOverlay() {
        findViewById(R.id.map_route_overlay).setVisibility(View.GONE);
        routeLoading = false;
    }

	/**
	 * Change map size to default one or full-screen
	 */
    @SuppressWarnings("deprecation")
	private void toggleMapSize() {
		// Collapsing reverses expandMap: the info panel returns, the map image and navigate button
		// hide, the saved layout and circle mode are restored, and map clicks go to onMapClick
		// again.
		if (mapExpanded) {
            infoContainer.setVisibility(View.VISIBLE);
			mapImage.setVisibility(View.GONE);
            googleMap.setOnMapClickListener(this);
			mapExpanded = false;
            navigateButton.setVisibility(View.GONE);

            mapDirectContainer.setLayoutParams(savedMapLayoutParams);

            ((jalmelia.coupon.fragment.base.ExtendedSupportMapFragment)mapFragment).setCircleMode(true);
		} else {
            expandMap();
		}
	}

    @SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// An enlarged map is collapsed first; only with the map collapsed does back leave the
		// screen.
		if (mapExpanded) {
			toggleMapSize();
		} else {
			super.onBackPressed();
		}
	}

    /**
     * Share deal with friends
     */
    @SuppressLint("NewApi")
    private void shareDeal() {
        // Builds the text as description, long description, address when present, then the link,
        // with blank lines between blocks; the link follows the same redirect rule as opening the
        // deal.
        StringBuilder message = new StringBuilder();

        message.append(deal.getDescription() + "\n\n");
        message.append(deal.getBigDescription() + "\n\n");

        message.append(
                deal.hasAddress() ?
                    deal.getReadableAddress() + "\n\n" :
                    ""
        );
        //handling groupon deals redirect
        if (deal != null && deal.getUrl() != null && deal.getUrl().length() > 0
                && deal.getUrl().contains("groupon")) {
            message.append("http://www.dpbolvw.net/click-PUBLISHER_ID-AD_ID?url=" + (Uri.encode(deal.getUrl())) + "\n");
        } else
        //handling deal redirect
        if (deal != null && deal.getUrl() != null && deal.getUrl().length() > 0) {
            message.append(deal.getUrl() + "\n");
        }

        // ShareActivity receives the text with the SMS truncation flag off and the exact-text flag
        // on.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("key_share_string", message.toString());
        intent.putExtra("key_truncate_sms", false);
        intent.putExtra("key_exact_text", true);

        startActivity(intent);
    }
}
