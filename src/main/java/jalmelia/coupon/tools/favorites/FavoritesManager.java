package jalmelia.coupon.tools.favorites;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.telvavio.data.DatabaseHelperFactory;

import java.sql.SQLException;

import jalmelia.coupon.db.dao.DealDao;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.tools.Logger2;

/**
 * The deals the user marks as favourites in the nearby-deals screens (the carousel, a deal's
 * details): stored in the deals table (DealDao) and known by title, so a deal stays a favourite
 * when the feed gives it again.
 */
public final class FavoritesManager {
    private static final String TAG = "FavoritesManager";

    private FavoritesManager() {
    }

    /** Stores the deal, flagged as a favourite, unless a deal of that title is stored already. */
    public static void addFavorite(Context context, Deal deal) {
        try {
            DealDao dao = DatabaseHelperFactory.getHelper(context).getDealDAO();
            if (dao.queryBuilder().where().eq("title", new SelectArg(deal.getTitle())).query().isEmpty()) {
                deal.setFavorited(true);
                dao.create(deal);
            }
        } catch (SQLException e) {
            Logger2.logException(TAG, "could not store favourite " + deal.getTitle(), e);
        }
    }

    /** Drops the stored deals of the deal's title. */
    public static void removeFavorite(Deal deal) {
        try {
            DealDao dao = DatabaseHelperFactory.getHelper().getDealDAO();
            DeleteBuilder<Deal, Integer> delete = dao.deleteBuilder();
            delete.where().eq("title", new SelectArg(deal.getTitle()));
            delete.delete();
            deal.setFavorited(false);
        } catch (SQLException e) {
            Logger2.logException(TAG, "could not drop favourite " + deal.getTitle(), e);
        }
    }
}
