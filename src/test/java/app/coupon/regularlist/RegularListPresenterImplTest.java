package app.coupon.regularlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

/** Spoken list input ("milk and eggs") becomes the item names the add dialog shows. */
@RunWith(AppTestRunner.class)
public class RegularListPresenterImplTest {

    private final RegularListPresenterImpl presenter = new RegularListPresenterImpl(null);

    @Test
    public void spokenItemsAreSplitOnTheWordAndOnly() {
        assertEquals("Sandwich, Tea", presenter.formatNames("sandwich and tea"));
        assertEquals("Brandy", presenter.formatNames("brandy"));
        assertNull(presenter.formatNames(" and "));
    }
}
