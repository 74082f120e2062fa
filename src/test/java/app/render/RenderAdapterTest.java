package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import app.ui.list.ItemAdapter;
import app.ui.list.ItemViewHolder;

/** Items are drawn by the renderer registered for their exact class. */
@RunWith(AppTestRunner.class)
public class RenderAdapterTest {
    static class Label implements RenderItem {
        final String text;
        Label(String text) { this.text = text; }
    }

    static class LabelRenderer extends ViewRenderer {
        LabelRenderer() {
            super(0, Label.class, (item, finder, payloads) -> ((TextView) finder.getRoot()).setText(((Label) item).text));
        }

        @Override
        public RenderViewHolder createHolder(ViewGroup parent) {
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
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);

        assertEquals(2, adapter.getItemCount());
        RenderViewHolder holder = (RenderViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Walmart", ((TextView) holder.itemView).getText().toString());
        assertEquals(Label.class, holder.getType());
        assertTrue(holder.getViewFinder() instanceof ItemViewHolder);
    }

    @Test
    public void aTypeIsRegisteredOnceAndAnUnregisteredOneThrows() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.registerRenderer(new LabelRenderer());
        assertThrows(RuntimeException.class, () -> adapter.registerRenderer(new LabelRenderer()));

        adapter.submitItems(Collections.singletonList(new DefaultItem()));
        assertThrows(RuntimeException.class, () -> adapter.getItemViewType(0));
    }
}
