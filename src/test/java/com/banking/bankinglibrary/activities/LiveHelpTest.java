package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import com.banking.AppDriver;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.zenrolix.widgets.chat.ChatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Live help: the chat row of the More page's "Live help" group fetches the live-help configuration and opens the chat on its queue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveHelpTest {

    @Test
    public void chatOpensOnTheConfiguredQueue() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate(StaticNavigationItem.GLIA_CHAT.getId());
        ChatActivity chat = app.waitForActivity(ChatActivity.class, 5);
        assertEquals("demo-chat-queue", chat.getIntent().getStringExtra("queue_id"));
    }
}
