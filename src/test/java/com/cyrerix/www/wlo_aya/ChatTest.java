/*
 * Robolectric tests of the chat screen and its message adapter. The first test seeds three
 * messages in two groups, launches the screen for g1, and checks that the list holds only g1's
 * messages, newest first. It checks that the signed-in member's own row has no sender-name view,
 * that sending stores a message and clears the input, and that an empty send stores nothing. The
 * second test checks that a recycled row drops the previous sender's picture.
 */
package com.cyrerix.www.wlo_aya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerix.www.wlo_aya.Activities.ChatActivity;
import com.cyrerix.www.wlo_aya.Models.Chat;
import com.cyrerix.www.wlo_aya.Views.MessagesAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ChatTest extends AppTestBase {

    /**
     * A RecyclerView creates no children until it is measured and laid out. The row asked for must
     * fall inside the 480 by 800 area, or the lookup returns null and .itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String message(View row) {
        return ((TextView) row.findViewById(R.id.custom_chat_item_tv_messageContent)).getText().toString();
    }

    @Test
    public void theGroupsChatListsNewestFirstAndSendsMessages() {
        signedIn(member("u1", 1, "g1", 0));
        // The times 1000, 2000 and 3000 ms set the order. The g9 message must be filtered out, so
        // the list holds two items.
        db.collection("Chat").add(new Chat(null, "g1", "u1", "Name u1", null, "mine", new Date(1000)));
        db.collection("Chat").add(new Chat(null, "g1", "u2", "Name u2", null, "theirs", new Date(2000)));
        db.collection("Chat").add(new Chat(null, "g9", "u2", "Name u2", null, "elsewhere", new Date(3000)));
        ChatActivity activity = launch(ChatActivity.class, new Intent().putExtra("group_id", "g1"));
        RecyclerView list = activity.findViewById(R.id.chat_rv_list);

        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        // Position 0 is the newest g1 message, u2's at 2000 ms.
        assertEquals("theirs", message(newest));
        assertNotNull(newest.findViewById(R.id.custom_chat_item_tv_name));
        View own = row(list, 1);
        assertEquals("mine", message(own));
        // Sender u1 is the signed-in member, and the own-message row has no name view, so the
        // lookup returns null.
        assertNull(own.findViewById(R.id.custom_chat_item_tv_name));

        EditText text = activity.findViewById(R.id.chat_et_message);
        text.setText("salam");
        activity.findViewById(R.id.chat_iv_send).performClick();
        idle();
        // Found by its text, so no other stored message may read "salam".
        Chat sent = stored("Chat", "messageContent", "salam", Chat.class);
        assertEquals("u1", sent.getSenderId());
        assertNotNull(sent.getSendingDate());
        assertEquals("", text.getText().toString());
        list = activity.findViewById(R.id.chat_rv_list);
        assertEquals("salam", message(row(list, 0)));

        // The input is now empty, so this click must store nothing: g1 still holds three messages,
        // the two seeded plus "salam".
        activity.findViewById(R.id.chat_iv_send).performClick();
        idle();
        assertEquals(3, query("Chat", "groupId", "g1").size());
    }

    @Test
    public void aRecycledRowDropsThePreviousSendersPicture() {
        // Item 0 has a picture and item 1 has none, so once the holder is rebound to item 1 its
        // image view must be empty.
        ArrayList<Chat> chats = new ArrayList<>(Arrays.asList(
                new Chat(null, "g1", "u2", "Name u2", "file:///photos/u2.png", "one", null),
                new Chat(null, "g1", "u3", "Name u3", null, "two", null)));
        // u1 is the viewing member's id; neither message is from u1, so both rows use the same
        // layout.
        View row = recycledRow(new MessagesAdapter(chats, "u1", context), R.id.custom_chat_item_iv);
        assertNull(((ImageView) row.findViewById(R.id.custom_chat_item_iv)).getDrawable());
    }
}
