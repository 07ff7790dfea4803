package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.MatchListTest.Peer;
import static com.lorremex.crossboss.android.MatchListTest.rows;
import static com.lorremex.crossboss.android.MatchListTest.startAs;
import static com.lorremex.crossboss.android.MatchListTest.tapRow;
import static com.lorremex.crossboss.android.MatchListTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.lorremex.crossboss.android.ui.activities.ChatActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The chat of a match against another player. */
public class ChatTest extends AppTest {

    private Peer me;
    private Peer bob;
    private String match;

    /**
     * A message written while I was away marks the match in my list and is shown when I open the chat from
     * the game screen; one written while the chat is open appears in it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void readAndReceiveMessages() {
        inviteBob();
        bob.send("SEND_CHAT_MESSAGE", "matchId", match, "message", "Hi Anna", "chatHistoryEnabled", true);
        bob.await("CHAT_MESSAGE_ID");
        startAs(this, me.id);
        // the unread message marks the match's row
        waitUntil("chat mark", () -> chatMarkShown());
        ChatActivity_ chat = openChat();
        waitUntil("message shown", () -> messages(chat).equals(List.of(List.of("Hi Anna"))));
        // the first message lies wholly below the blocking panel's tag
        ListView list = chat.findViewById(R.id.chat_messages);
        waitUntil("message laid out", () -> list.getChildCount() > list.getHeaderViewsCount());
        Rect tag = new Rect();
        view(R.id.unpleasant_chat_unblocked_tag_container).getGlobalVisibleRect(tag);
        int[] row = new int[2];
        list.getChildAt(list.getHeaderViewsCount()).getLocationInWindow(row);
        assertTrue(row[1] + " < " + tag.bottom, row[1] >= tag.bottom);
        assertEquals("Anna", text(R.id.player1));
        assertEquals("Bob", text(R.id.player2));

        bob.send("SEND_CHAT_MESSAGE", "matchId", match, "message", "How are you?", "chatHistoryEnabled", true);
        waitUntil("new message shown", () -> messages(chat).equals(List.of(List.of("Hi Anna"), List.of("How are you?"))));

        // read now: the mark is gone from the list
        chat.finish();
        waitFor(GameActivity_.class).finish();
        waitFor(MainActivity_.class);
        waitUntil("chat mark gone", () -> !chatMarkShown());
    }

    /** A message is sent and the input waits until the server's history returns it; a blank one is not sent. */
    @Test
    public void sendAMessage() {
        setUpMatch();
        ChatActivity_ chat = openChat();

        type(R.id.chat_message_editor, "   ");
        click(R.id.send_button);
        assertFalse(server.received().toString().contains("SEND_CHAT_MESSAGE"));

        type(R.id.chat_message_editor, " Hello Bob ");
        click(R.id.send_button);
        String sent = request("SEND_CHAT_MESSAGE");
        assertTrue(sent, sent.contains("\"matchId\":\"" + match + "\"") && sent.contains("\"message\":\"Hello Bob\""));
        assertEquals(1, count("SEND_CHAT_MESSAGE"));
        waitUntil("message back from the server", () -> messages(chat).equals(List.of(List.of("Hello Bob"))));
        assertTrue(view(R.id.send_button).isEnabled());
        assertEquals("", text(R.id.chat_message_editor));
        assertEquals("Hello Bob", bob.await("CHAT_MESSAGES").at("/messages/0/text").asText());
    }

    /** The opponent is blocked from the chat panel (no more writing), and unblocked again. */
    @Test
    public void blockAndUnblockTheOpponent() {
        setUpMatch();
        openChat();

        view(R.id.unpleasant_chat_unblocked_tag_container).performClick();
        click(R.id.blocking_opponent);
        assertEquals(str(R.string.block_opponent_confirm), MatchListTest.dialogText(this));
        click(R.id.dialog_positive);
        assertTrue(request("BLOCK_PLAYER").contains("\"playerId\":" + bob.id));
        waitUntil("blocked", () -> !view(R.id.chat_message_editor).isEnabled());
        assertFalse(view(R.id.send_button).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.unpleasant_chat_container_blocked).getVisibility());

        click(R.id.unblock_opponent);
        assertEquals(str(R.string.unblock_confirm, "Bob"), MatchListTest.dialogText(this));
        click(R.id.dialog_positive);
        assertTrue(request("UNBLOCK_PLAYER").contains("\"playerId\":" + bob.id));
        waitUntil("unblocked", () -> view(R.id.chat_message_editor).isEnabled());
        assertTrue(view(R.id.send_button).isEnabled());
    }

    /** Anna (the app's player) invited Bob, who accepted; Bob's device stays connected. */
    private void inviteBob() {
        bob = Peer.account(PORT, "Bob");
        me = Peer.account(PORT, "Anna");
        me.send("INVITE_PLAYER", "playerId", bob.id, "language", 3);
        match = me.await("MATCH_INFO").at("/matches/0/id").asText();
        bob.send("RESPOND_INVITATION", "id", match, "accept", true);
        bob.awaitMatch(2);
        me.close();
    }

    /** The match with Bob, and the app started on Anna's device. */
    private void setUpMatch() {
        inviteBob();
        startAs(this, me.id);
    }

    /** Whether the match's row shows the unread chat mark over the avatar. */
    private boolean chatMarkShown() {
        ListView list = MatchListTest.matchList(this, true);
        if (list == null || list.getCount() <= list.getHeaderViewsCount()) return false;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return row.findViewById(R.id.avatar_extra).getVisibility() == View.VISIBLE;
    }

    /** From the match list to the game screen, and from there to the chat. */
    private ChatActivity_ openChat() {
        waitRows(this, true, List.of(List.of("Bob", str(R.string.my_turn), "0 min", "0 - 0")));
        tapRow(this, true, 0);
        waitFor(GameActivity_.class);
        click(R.id.chat_button);
        return waitFor(ChatActivity_.class);
    }

    private static List<List<String>> messages(ChatActivity_ chat) {
        return rows((ListView) chat.findViewById(R.id.chat_messages));
    }
}
