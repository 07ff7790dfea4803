package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.MatchListTest.Peer;
import static com.lorremex.crossboss.android.MatchListTest.rows;
import static com.lorremex.crossboss.android.MatchListTest.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.ui.activities.CBFriendActivity_;
import com.lorremex.crossboss.android.ui.activities.NewMatchActivity_;
import com.lorremex.crossboss.entity.Avatar;

import org.junit.Test;

import java.util.List;

/** Other players' avatars, fetched once and kept in the Avatar table, shown in the lists. */
public class AvatarCacheTest extends AppTest {

    /** A 7 × 5 PNG. */
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAcAAAAFCAIAAAAG+GGPAAAAEklEQVR4nGP4z8CAibAIUUUUAKEvIt57lX2fAAAAAElFTkSuQmCC";

    /**
     * A friend's avatar is asked for by version, then fetched, stored and shown; a friend without one shows the
     * default picture; in the same session a picture fetched is not asked for again.
     */
    @Test
    public void friendsAvatarsAreFetchedStoredAndShown() throws Exception {
        Peer bob = Peer.account(PORT, "Bob");
        bob.send("CHOOSE_AVATAR", "image", PICTURE);
        bob.await("OK");
        Peer carl = Peer.account(PORT, "Carl");
        Peer me = Peer.account(PORT, "Anna");
        me.send("ADD_FRIEND", "alias", "Bob");
        me.await("OK");
        me.send("ADD_FRIEND", "alias", "Carl");
        me.await("OK");
        me.close();
        startAs(this, me.id);

        CBFriendActivity_ friends = openFriends();
        String list = request("GET_AVATAR_LIST");
        assertTrue(list, list.contains("[" + bob.id + "," + carl.id + "]"));
        assertTrue(request("GET_AVATARS").contains("[" + bob.id + "]"));
        waitUntil("Bob's avatar stored", () -> stored(bob.id) != null);
        assertEquals(PICTURE, stored(bob.id).getImageBase64());
        assertEquals(1, stored(bob.id).getVersion());

        ListView friendList = friends.findViewById(R.id.cb_friends_list);
        assertEquals(List.of(List.of("Bob"), List.of("Carl")), rows(friendList));
        ImageView bobsAvatar = avatarOf(friendList, 0);
        waitUntil("Bob's picture shown", () -> size(bobsAvatar) == 7 * 100 + 5);
        // Carl has none: the default picture
        assertEquals(64 * 100 + 64, size(avatarOf(friendList, 1)));
        assertEquals(null, stored(carl.id));

        friends.finish();
        waitFor(NewMatchActivity_.class);
        openFriends();
        // Bob's picture is known in this session: only Carl, who has none, is asked for again
        waitUntil("avatars asked again", () -> count("GET_AVATAR_LIST") == 2);
        List<String> sent = server.received();
        assertTrue(sent.stream().filter(r -> r.contains("GET_AVATAR_LIST")).reduce((a, b) -> b).get().contains("[" + carl.id + "]"));
        assertEquals(1, count("GET_AVATARS"));
    }

    private CBFriendActivity_ openFriends() {
        if (!(current() instanceof NewMatchActivity_)) {
            click(R.id.new_match_button);
            waitFor(NewMatchActivity_.class);
        }
        click(R.id.cb_friends);
        CBFriendActivity_ friends = waitFor(CBFriendActivity_.class);
        ListView list = friends.findViewById(R.id.cb_friends_list);
        waitUntil("friends listed", () -> rows(list).size() == 2);
        return friends;
    }

    private static Avatar stored(long playerId) {
        try {
            return (Avatar) DBContentProvider_.getInstance_(app()).getAvatarDao().getById(playerId);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** The avatar view of a row as the adapter makes it (its picture is set after a background lookup). */
    private ImageView avatarOf(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        return list.getAdapter().getView(position, null, list).findViewById(R.id.avatar);
    }

    private static int size(ImageView image) {
        if (!(image.getDrawable() instanceof BitmapDrawable)) return -1;
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getWidth() * 100 + bitmap.getHeight();
    }
}
