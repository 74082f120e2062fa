package jalmelia.coupon.tools;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.LivingSocialOffer;
import jalmelia.coupon.model.Merchant;

/** Turns the deals partner's offers into the app's deals, and deal links into tracked ones. */
public final class DealUtils {
    /** The partner redirect that counts the app's clicks (the house ads' links go through it too). */
    private static final String TRACKED_URL = "https://partner-offers.example/partner.php?src=couponsapp&c=%s&t=%s";

    private DealUtils() {
    }

    public static List<Deal> toDeals(List<LivingSocialOffer> offers) {
        List<Deal> deals = new ArrayList<>();
        for (LivingSocialOffer offer : offers) {
            Deal deal = new Deal();
            deal.setId(offer.getId());
            deal.setTitle(offer.getTitle());
            deal.setDescription(offer.getDescription());
            deal.setUrl(offer.getUrl());
            deal.setPicture(offer.getImageUrl());
            deal.setPrice(offer.getPrice());
            deal.setMerchant(new Merchant(offer.getMerchantName(), offer.getMerchantName()));
            deals.add(deal);
        }
        return deals;
    }

    /** The deal link as the partner's redirect for this source (e.g. "livingsocial"). */
    public static String buildTrackedUrl(String source, String url) {
        return String.format(TRACKED_URL, Uri.encode(source), Uri.encode(url));
    }
}
