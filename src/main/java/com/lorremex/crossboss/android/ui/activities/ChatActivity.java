/*
 * Shows the chat for one match passed in as an extra, with a header for whose turn it is and both
 * scores, and controls to block or unblock the opponent. afterViews wires the send action, puts a
 * spacer as tall as fakeAb at the top of the list, loads stored messages from the chat DAO and
 * applies the blocked state. While the activity is resumed, broadcasts for chat messages, match
 * updates and errors are handled. sendMessage disables the input; it is re-enabled either when the
 * player's own message comes back (clearMessageBox) or on a send failure (onSendError).
 */
package com.lorremex.crossboss.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.legacy.widget.Space;

import com.lorremex.crossboss.CrossBossEvent;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.config.ClientConfig;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.BaseDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SystemKeyboardHelper;
import com.lorremex.crossboss.android.helper.ui.ScrollHelper;
import com.lorremex.crossboss.android.helper.ui.listeners.ConfirmDialogListener;
import com.lorremex.crossboss.android.ui.adapters.ChatAdapter;
import com.lorremex.crossboss.android.ui.view.TransitionListener;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.ChatService;
import com.lorremex.crossboss.api.service.FriendListService;
import com.lorremex.crossboss.entity.ChatItem;
import com.lorremex.crossboss.entity.Match;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@EActivity
public class ChatActivity extends BaseABActivity {

    @ViewById
    protected EditText chatBox;

    @ViewById
    protected ViewGroup root;

    @ViewById
    protected ViewGroup fakeAb;

    @ViewById
    protected ListView chatMessagesList;

    @ViewById
    protected TextView turnText;

    @ViewById
    protected TextView p1nameText;

    @ViewById
    protected TextView p1Score;

    @ViewById
    protected TextView p2nameText;

    @ViewById
    protected TextView p2Score;

    @ViewById
    protected Button sendButton;

    @ViewById
    protected View unpleasantChatBlockedTag;

    @ViewById
    protected View unpleasantChatUnblockedTag;

    @ViewById
    protected ImageView backButton;

    @Extra
    protected Match match;

    @Bean
    protected SystemKeyboardHelper systemKeyboardHelper;

    @Bean
    protected ChatService chatService;

    @Bean
    protected FriendListService friendListService;

    @Bean
    protected DBContentProvider dbContentProvider;

    protected int myPlayer;

    protected ChatAdapter adapter;

    @Click
    protected void backClicked() {
        finish();
    }

    @AfterViews
    protected void afterViews() {

        // The IME Send action sends the message and consumes the event; any other action returns
        // false, so the editor's default handling still runs.
        chatBox.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage();
                handled = true;
            }
            return handled;
        });

        // Everything below reads match, so without it the activity closes and stops here.
        if (match == null) {
            Timber.e("%s no match object is passed", "CB_GAME");
            finish();
            return;
        }
        updateHeaderStatus();

        // The guard keeps a second spacer from being stacked on top if the list already has a
        // header.
        if (chatMessagesList.getHeaderViewsCount() == 0) {
            final Space space = new Space(this);
            chatMessagesList.addHeaderView(space);
            // Size the header spacer to the fake action bar once it has been laid out
            fakeAb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the height is applied once, from the
                    // first layout pass that reaches it.
                    fakeAb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The spacer takes fakeAb's measured height, so the first message row starts
                    // below a gap as tall as the fake action bar.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, fakeAb.getHeight());
                    space.setLayoutParams(params);
                }
            });
        }

        chatMessagesList.setAdapter(adapter);

        loadData();

        systemKeyboardHelper.hideOnExternalTap(chatMessagesList);

        initBlockingOpponent();
    }

    /**
     * Sets up the motion layout's arrow swap, the confirm dialogs for block and unblock, and the
     * touch handlers on both tags, then applies the stored blocked state.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initBlockingOpponent() {
        MotionLayout motionLayout = findViewById(R.id.chat_container);
        motionLayout.setTransitionListener(new TransitionListener() {
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // Both arrows point up once the transition has reached ending_set, and down after
                // any other end state.
                Drawable drawable = AppCompatResources.getDrawable(ChatActivity.this, currentId == R.id.ending_set ? R.drawable.ic_white_arrow_up : R.drawable.ic_white_arrow_down);
                ((ImageView) findViewById(R.id.unpleasant_chat_tag_arrow_1)).setImageDrawable(drawable);
                ((ImageView) findViewById(R.id.unpleasant_chat_tag_arrow_2)).setImageDrawable(drawable);
            }
        });

        long myPlayerId = prefs.getPlayerId();
        // The opponent id is computed once here and captured by both dialog listeners below.
        long opponentId = match.getOpponentId(myPlayerId);
        View.OnClickListener confirmUnblockClickListener = v -> {
            dialogHelper.showConfirmDialog(
                    getString(R.string.unblock_question),
                    getString(R.string.unblock_confirm, match.getOpponentAlias(myPlayerId)),
                    R.string.yes, R.string.no,
                    new ConfirmDialogListener() {
                        @Override
                        public void ok(Dialog dialog) {
                            // The button is disabled before the request goes out, so a second tap
                            // can't send another unblock; it stays disabled until
                            // initBlockControls runs again.
                            findViewById(R.id.unblock_opponent).setEnabled(false);
                            unblockPlayer(opponentId);
                            dialog.dismiss();
                        }

                        @Override
                        public void no(Dialog dialog) {
                            dialog.dismiss();
                        }
                    },
                    null);
        };
        findViewById(R.id.unblock_opponent).setOnClickListener(confirmUnblockClickListener);
        View.OnClickListener confirmBlockClickListener = v -> {
            dialogHelper.showConfirmDialog(
                    getString(R.string.block_question),
                    getString(R.string.block_opponent_confirm),
                    R.string.yes, R.string.no,
                    new ConfirmDialogListener() {
                        @Override
                        public void ok(Dialog dialog) {
                            // As with unblock, the block button is disabled before the request and
                            // is only re-enabled by initBlockControls.
                            findViewById(R.id.blocking_opponent).setEnabled(false);
                            blockPlayer(opponentId);
                            dialog.dismiss();
                        }

                        @Override
                        public void no(Dialog dialog) {
                            dialog.dismiss();
                        }
                    },
                    null);
        };

        findViewById(R.id.blocking_opponent).setOnClickListener(confirmBlockClickListener);
        View.OnClickListener openOpponentBlockingClickListener = this::openOpponentBlocking;
        unpleasantChatUnblockedTag.setOnClickListener(openOpponentBlockingClickListener);
        // Returning true consumes every touch event on the tag, so the blocking panel opens on
        // finger down.
        unpleasantChatUnblockedTag.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                openOpponentBlocking(v);
            }
            return true;
        });

        unpleasantChatBlockedTag.setOnClickListener(openOpponentBlockingClickListener);
        unpleasantChatBlockedTag.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                openOpponentBlocking(v);
            }
            return true;
        });

        initBlockControls();
    }

    /**
     * Re-reads the blocked state from the database and refreshes every control that depends on it.
     */
    void blockedUpdated() {
        initBlockControls();
    }

    /**
     * Exactly one of the two containers is visible. While blocked, the input is cleared and
     * disabled and only the unblock button is enabled; while not blocked, the reverse holds.
     */
    protected void initBlockControls() {
        boolean blocked = dbContentProvider.getPlayerDao().isOpponentBlocked(prefs.getPlayerId(), match.getOpponentId(prefs.getPlayerId()));
        findViewById(R.id.unpleasant_chat_container_unblocked).setVisibility(blocked ? View.GONE : View.VISIBLE);
        findViewById(R.id.unpleasant_chat_container_blocked).setVisibility(blocked ? View.VISIBLE : View.GONE);
        chatBox.setEnabled(!blocked);
        if (blocked) {
            chatBox.setText("");
        }
        sendButton.setEnabled(!blocked);
        findViewById(R.id.blocking_opponent).setEnabled(!blocked);
        findViewById(R.id.unblock_opponent).setEnabled(blocked);
    }

    /**
     * Registered only between onResume and onPause, so messages that arrive while the activity is
     * paused are not added here.
     */
    @Receiver(actions = CrossBossEvent.CHAT_MESSAGE, registerAt = Receiver.RegisterAt.OnResumeOnPause)
    protected void onReceiveChatMessage(Intent intent) {
        ChatItem message = (ChatItem) intent.getSerializableExtra("message");
        if (message == null) {
            return;
        }
        // Only items whose id equals this match's id are shown; all others are ignored.
        if (message.getId().equals(match.getId())) {
            // The message is marked read and saved before it is displayed; a save failure is only
            // logged, and the message is still shown.
            message.setRead(true);
            try {
                dbContentProvider.getChatDao().save(message);
            } catch (SQLException e) {
                Timber.e(e);
            }
            addItem(message);
            // The player's own message coming back confirms a send, so the box is cleared and the
            // input that sendMessage disabled is enabled again.
            if (!message.isOpponent()) {
                clearMessageBox();
            }
        }
    }

    /**
     * Each append scrolls to the end so the newest message is visible.
     */
    protected void addItem(ChatItem item) {
        adapter.addItem(item);
        ScrollHelper.smoothScrollToEnd(chatMessagesList);
    }

    protected void setItems(ArrayList<ChatItem> items) {
        adapter.setItems(items);
        ScrollHelper.smoothScrollToEnd(chatMessagesList);
    }

    /**
     * Loads this player's stored messages for the match, fixes each one (opponent flag, missing
     * sender, read flag) and saves it back, then shows only the newest CHAT_LIMIT.
     */
    protected void loadData() {
        if (match == null) {
            Timber.e("%s ChatActivity : match is null", "CB_GAME");
            return;
        }
        try {
            List<ChatItem> messages = dbContentProvider.getChatDao().getPlayerMatchMessages(prefs.getPlayerId(), match.getId());
            long myPlayerId = prefs.getPlayerId();
            try {
                for (ChatItem message : messages) {
                    // Any message whose sender differs from the current player id is treated as
                    // the opponent's.
                    message.setOpponent(message.getSentBy() != myPlayerId);
                    // A sender of 0 is replaced with the match's playerId1 when myPlayer is 0, and
                    // with playerId0 otherwise. The opponent flag was already set from the value
                    // 0.
                    if (message.getSentBy() == 0) {
                        message.setSentBy(myPlayer == 0 ? match.getPlayerId1() : match.getPlayerId0());
                    }
                    message.setRead(true);
                    dbContentProvider.getChatDao().save(message);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
            // Keeps the tail of the list: 120 messages with CHAT_LIMIT 50 gives subList(70, 120);
            // 30 messages gives max(-20, 0) = 0, so all 30 are shown.
            setItems(new ArrayList<>(messages.subList(Math.max(messages.size() - ClientConfig.CHAT_LIMIT, 0), messages.size())));
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    @Receiver(actions = CrossBossEvent.MATCH, registerAt = Receiver.RegisterAt.OnResumeOnPause)
    protected void onReceiveMatchInfo(Intent intent) {
        String matchId = intent.getStringExtra("matchId");
        // Broadcasts for other matches are ignored. If the reload finds no row, the current match
        // object is kept.
        if (!match.getId().equals(matchId)) {
            return;
        }
        try {
            Match updated = dbContentProvider.getMatchDao().getById(matchId);
            if (updated == null) {
                return;
            }
            match = updated;
            updateHeaderStatus();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * The turn plate is hidden once the match is finished, shows red "waiting" when the current
     * player is not myPlayer, and is green otherwise. While the turn is open, a move count of 2
     * shows turn 3; once the turn is finished it shows turn 1.
     */
    public void updateHeaderStatus() {
        if (match == null) {
            Timber.e("%s ChatActivity : match is null", "CB_GAME");
            return;
        }
        if (match.isFinished()) {
            turnText.setVisibility(View.GONE);
        } else if (match.getCurrentPlayer() != myPlayer) {
            turnText.setText(R.string.waiting_nodots);
            turnText.setBackgroundResource(R.drawable.red_plate_background);
        } else {
            if (!match.isTurnFinished()) {
                turnText.setText(getString(R.string.turn_d, match.getMoveCount() + 1));
                turnText.setBackgroundResource(R.drawable.green_plate_background);

            } else if (match.isTurnFinished()) {
                turnText.setText(getString(R.string.turn_d, 1));
                turnText.setBackgroundResource(R.drawable.green_plate_background);
            }
        }
        long myPlayerId = prefs.getPlayerId();
        p1nameText.setText(match.getPlayerAlias(myPlayerId));
        p2nameText.setText(match.getOpponentAlias(myPlayerId));
        // myPlayer picks the score slots: when it is 0, the player's own score is index 0 and the
        // opponent's is index 1; any other value swaps them.
        p1Score.setText(getString(R.string.s_p, String.valueOf(match.getData().getScores()[myPlayer == 0 ? 0 : 1])));
        p2Score.setText(getString(R.string.s_p, String.valueOf(match.getData().getScores()[myPlayer == 0 ? 1 : 0])));
    }

    /**
     * Blank or whitespace-only text returns without disabling anything. Otherwise the input stays
     * disabled until the message comes back or an error arrives; a false return from the service
     * restores it at once.
     */
    protected void sendMessage() {
        String messageText = chatBox.getText().toString().trim();
        if (messageText.isEmpty()) {
            return;
        }
        sendButton.setEnabled(false);
        chatBox.setEnabled(false);
        if (!chatService.sendChatMessage(match.getId(), messageText)) {
            Timber.e("%s message is not sent", "CB_API");
            onSendError();
        }
    }

    /**
     * Only these three error codes count as a failed send and restore the input; every other code
     * is just logged.
     */
    @Receiver(actions = CrossBossEvent.ERROR, registerAt = Receiver.RegisterAt.OnResumeOnPause)
    void errorReceiver(Intent intent) {
        int errorCode = BroadcastHelper.getErrorCode(intent);
        CrossBossError error = CrossBossError.getByCode(errorCode);
        switch (error) {
            case MATCH_NOT_FOUND:
            case NOT_PERMITTED_WITH_BOT:
            case NOT_PERMITTED_FOR_TRIAL_PLAYER:
                onSendError();
                break;

            default:
                Timber.e("Error: %s, errorCode: %s", BroadcastHelper.getErrorMessage(intent), errorCode);
        }
    }

    /**
     * Re-enables the input, deletes any chat row stored under id 0, and shows a generic error
     * toast.
     */
    protected void onSendError() {
        chatBox.setEnabled(true);
        sendButton.setEnabled(true);
        BaseDao chatDao = dbContentProvider.getChatDao();
        try {
            ChatItem item = (ChatItem) chatDao.getById(0);
            if (item != null) {
                chatDao.delete(item);
            }
        } catch (SQLException e) {
            Timber.e(e);
        }
        showToast(R.string.error);
    }

    protected void clearMessageBox() {
        chatBox.setText("");
        chatBox.setEnabled(true);
        sendButton.setEnabled(true);
    }

    private void blockPlayer(long playerId) {
        friendListService.blockPlayer(playerId);
    }

    private void unblockPlayer(long playerId) {
        friendListService.unblockPlayer(playerId);
    }

    /**
     * A local broadcast that reloads the blocked list from the service.
     */
    @Receiver(actions = CrossBossEvent.PLAYER_BLOCKED, local = true)
    void onPlayerBlocked() {
        friendListService.getBlockedList();
    }

    /**
     * setIntent makes getIntent return the newest intent; the match field is not re-read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
