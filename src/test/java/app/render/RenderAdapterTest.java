/*
 * Exercises ItemAdapter with one test renderer, which binds Label items into plain TextViews. The
 * first test lays out a real RecyclerView to check binding, rebinding after a second submit, and
 * that a new diff callback clears the items and notifies observers. The second records which
 * thread runs areItemsTheSame. The third checks that a type can't be registered twice and that an
 * item with no renderer fails at getItemViewType.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import jalmelia.coupon.AppTestRunner;

import app.ui.list.ItemAdapter;
import app.ui.list.ItemViewHolder;

/** Items are drawn by the renderer registered for their exact class, and drawn anew when submitted again. */
@RunWith(AppTestRunner.class)
public class RenderAdapterTest {
    /**
     * A minimal item whose class is the key the adapter uses to pick LabelRenderer.
     */
    static class Label implements RenderItem {
        final String text;
        Label(String text) { this.text = text; }
    }

    static class LabelRenderer extends ViewRenderer {
        LabelRenderer() {
            // The binder casts the root view to TextView and the item to Label; both casts hold
            // because createHolder makes a TextView root and the renderer is registered for Label
            // alone.
            super(0, Label.class, (item, finder, payloads) -> ((TextView) finder.getRoot()).setText(((Label) item).text));
        }

        @Override
        public RenderViewHolder createHolder(ViewGroup parent) {
            // Builds the row view in code, so no layout resource is needed.
            return new RenderViewHolder(new TextView(parent.getContext()));
        }
    }

    @Test
    public void submittedItemsAreBoundByTheirRenderer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        ItemAdapter adapter = new ItemAdapter();
        adapter.registerRenderer(new LabelRenderer());
        adapter.submitItems(Arrays.asList(new Label("Target"), new Label("Walmart")));
        list.setAdapter(adapter);
        // measure(0, 0) is UNSPECIFIED on both axes; the layout pass then creates and binds
        // visible holders, so findViewHolderForAdapterPosition finds them.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);

        assertEquals(2, adapter.getItemCount());
        RenderViewHolder holder = (RenderViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Walmart", ((TextView) holder.itemView).getText().toString());
        // getType gives the item class the holder was bound for.
        assertEquals(Label.class, holder.getType());
        assertTrue(holder.getViewFinder() instanceof ItemViewHolder);

        // submitted again while shown, the rows are drawn anew
        adapter.submitItems(Arrays.asList(new Label("Costco"), new Label("Target")));
        // A fresh layout pass binds the new items; position 0 changes from Target to Costco.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        assertEquals("Costco", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // a new diff callback starts an empty list, and the list shown is told
        boolean[] told = {false};
        // The one-element array lets the anonymous observer set a flag the test reads.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Clearing the items and firing onChanged are expected to happen synchronously within this
        // call.
        adapter.setDiffCallback(new EqualityDiffCallback());
        assertEquals(0, adapter.getItemCount());
        assertTrue(told[0]);
    }

    /** With a diff callback set, two lists are compared off the main thread. */
    @Test
    public void listsAreComparedOffTheMainThread() throws Exception {
        ItemAdapter adapter = new ItemAdapter();
        adapter.registerRenderer(new LabelRenderer());
        List<Thread> comparedOn = new CopyOnWriteArrayList<>();
        // The subclass records the thread of each item comparison and calls super for the result.
        adapter.setDiffCallback(new EqualityDiffCallback() {
            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                comparedOn.add(Thread.currentThread());
                return super.areItemsTheSame(oldItem, newItem);
            }
        });
        // The first submit gives an old list; the second, against it, starts the comparison.
        adapter.submitItems(Collections.singletonList(new Label("Target")));
        adapter.submitItems(Arrays.asList(new Label("Walmart"), new Label("Costco")));
        // Waits up to 50 × 20 ms = 1 s, idling the main looper so results posted back are handled.
        for (int i = 0; i < 50 && comparedOn.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(comparedOn.isEmpty());
        // The first comparison must not have run on the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), comparedOn.get(0));
    }

    @Test
    public void aTypeIsRegisteredOnceAndAnUnregisteredOneThrows() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.registerRenderer(new LabelRenderer());
        // A second renderer for the same Label class is refused with an exception.
        assertThrows(RuntimeException.class, () -> adapter.registerRenderer(new LabelRenderer()));

        adapter.submitItems(Collections.singletonList(new DefaultItem()));
        // submitItems accepted an item type with no renderer; the failure comes only when the view
        // type for position 0 is asked for.
        assertThrows(RuntimeException.class, () -> adapter.getItemViewType(0));
    }
}
