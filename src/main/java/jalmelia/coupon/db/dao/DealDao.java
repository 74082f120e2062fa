package jalmelia.coupon.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import jalmelia.coupon.model.Deal;

/**
 * The deals the user marked in the nearby-deals screens (favourite flags), kept in the driving
 * module's database (com.telvavio.data.DatabaseHelper).
 */
public class DealDao extends BaseDaoImpl<Deal, Integer> {
    public DealDao(ConnectionSource connectionSource, Class<Deal> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /** Every stored deal by its title; of two deals with one title the later stored wins. */
    public Map<String, Deal> getDealsByTitle() throws SQLException {
        Map<String, Deal> dealsByTitle = new LinkedHashMap<>();
        for (Deal deal : queryForAll()) {
            dealsByTitle.put(deal.getTitle(), deal);
        }
        return dealsByTitle;
    }
}
