package app.ui.base;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;

import jalmelia.coupon.activity.addcard.MyCardsActivity;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutActivityTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainDrawerActivityTest {

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        activity.drawerController.openDrawer();
        activity.drawerController.setSelection(R.string.setting_menu_my_cards, true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCardsActivity.class.getName(), started.getComponent().getClassName());

        activity.drawerController.setSelection(R.string.driving_settings, true);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("main", started.getStringExtra("key_settings"));

        // the chat bot item opens the bot's page
        activity.drawerController.setSelection(R.string.setting_menu_chat_bot_tg, true);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.chat_bot_url)), started.getData());
    }
}
