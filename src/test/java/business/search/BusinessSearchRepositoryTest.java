/*
 * Checks that a business search by name around a coordinate returns the expected businesses in the
 * expected order. The search helper starts the backend, builds a Gson and RxJava Retrofit client,
 * passes it to BusinessSearchRepository, and blocks for the single result. It turns each business
 * into "name address1", so whole result lists compare as plain strings.
 */
package business.search;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jalmelia.coupon.domain.repository.business.model.Business;

import network.GsonApiClient;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Business search near a point: the repository over the business search API, against the backend stand-in. */
public class BusinessSearchRepositoryTest {

    private static List<String> search(String name, double lat, double lng) throws Exception {
        BackendServer.start();
        GsonApiClient api = new Retrofit.Builder().baseUrl("https://api.yelp.com/v3/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(GsonApiClient.class);
        // create(...) yields a single-value stream; toBlocking().value() waits for that value,
        // which is then cast to a collection of Business.
        Collection<Business> found = (Collection<Business>) new BusinessSearchRepository(api).create(name, lat, lng).toBlocking().value();
        List<String> out = new ArrayList<>();
        for (Business b : found) out.add(b.getName() + " " + b.getAddress().getAddress1());
        return out;
    }

    @Test
    public void findsMatchingBusinessesNearestFirst() throws Exception {
        assertEquals(List.of("Maple Grocer 400 Main Street"), search("maple", 37.7985, -122.4175));
        assertEquals(List.of("Circuit Town 1 Mall Plaza", "Harbor Shoes 12 Pier Road"), search("shopping", 37.8021, -122.4051));
    }

    @Test
    public void nothingFarAwayOrUnmatched() throws Exception {
        // A matching name far from the point, or a name with no match near it, both give an empty
        // list rather than null.
        assertEquals(List.of(), search("maple", 40.7128, -74.0060));
        assertEquals(List.of(), search("bakery", 37.7985, -122.4175));
    }
}
