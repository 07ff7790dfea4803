/*
 * Extends ChatActivity with the wiring it depends on: on creation it fills inherited helper and
 * service fields from getInstance_ factories, reads the player number and a serialized Match from
 * the launching Intent, and registers local broadcast receivers that forward each event to a
 * ChatActivity method. Setting the content view fires onViewChanged, which binds layout views,
 * attaches the back and send click handlers and then calls afterViews. UI overrides queue the
 * parent implementation on the main thread, while event and loading overrides run the parent
 * implementation on a background executor. Receivers live from onCreate to onDestroy, except the
 * chat-message receiver, which is registered only between onResume and onPause.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.SystemKeyboardHelper_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.android.ui.adapters.ChatAdapter_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.ChatServiceImpl_;
import com.lorremex.crossboss.api.service.FriendListServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.ChatItem;
import com.lorremex.crossboss.entity.Match;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Because the overrides below replace ChatActivity's methods, a call made inside ChatActivity to,
 * for example, addItem or loadData dispatches here and picks up the thread switch, so a call from
 * a background thread still reaches the views on the main thread.
 */
public final class ChatActivity_ extends ChatActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys read by injectExtras_; IntentBuilder_ writes the same literal strings, so
     * renaming only one side stops the extras from arriving.
     */
    public static final String MATCH_EXTRA = "match";
    public static final String MY_PLAYER_EXTRA = "myPlayer";
    /**
     * Collects the listeners registered during init_ and is fired by each setContentView override,
     * which in turn runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Store for the BeanHolder contract, keyed by class, so it holds at most one bean per class
     * and a later putBean for the same class replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and adds to whichever notifier is current, so
        // this activity's notifier is installed for the duration of init_ and super.onCreate, then
        // the previous one is restored so an enclosing notifier is not left pointing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the collaborator fields, extras and receivers are
        // already set when ChatActivity's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the setContentView override fires
        // onViewChangedNotifier_ directly, so views are bound and afterViews runs here, after
        // super.onCreate has returned.
        setContentView(R.layout.activity_chat);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type is not verified, so a mismatch surfaces later
        // as a ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity on the notifier installed in onCreate, so onViewChanged is
        // called once the layout is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All collaborators are assigned before any receiver is registered, so every forwarded
        // event finds these fields set.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        adapter = ChatAdapter_.getInstance_(this, null);
        chatService = ChatServiceImpl_.getInstance_(this, null);
        systemKeyboardHelper = SystemKeyboardHelper_.getInstance_(this, null);
        dbContentProvider = DBContentProvider_.getInstance_(this);
        friendListService = FriendListServiceImpl_.getInstance_(this, null);
        // Extras are read after the collaborators are in place; a missing key leaves myPlayer or
        // match at whatever value it already had.
        injectExtras_();
        // The filters and receivers used here are field initializers declared further down; they
        // run at construction, before onCreate, so they are non-null by this point.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");

        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // intentFilter8_ gets its action here, but its receiver is registered only in onResume, so
        // chat messages are delivered only while the activity is in the foreground.
        intentFilter8_.addAction("crossboss.CHAT_MESSAGE");
        intentFilter9_.addAction("crossboss.MATCH_UPDATE");
        intentFilter10_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter11_.addAction("crossboss.PLAYER_UNBLOCKED");
        // RECEIVED_ERROR is also in intentFilter10_, so a single such broadcast invokes both
        // errorReceiver and onPlayerBlocked.
        intentFilter11_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter11_.addAction("crossboss.PLAYER_BLOCKED");
        intentFilter12_.addAction("crossboss.BLOCKED_LIST");
        // These registrations last until onDestroy, so the events keep reaching the activity while
        // it is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onReceiveMatchInfoReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter10_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onPlayerBlockedReceiver_, intentFilter11_);
        LocalBroadcastManager.getInstance(this).registerReceiver(blockedUpdatedReceiver_, intentFilter12_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the views exist, so replacing the content
        // view later re-runs onViewChanged, rebinding the fields, reattaching the click listeners
        // and calling afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen: chain myPlayer and match on the builder, then start
     * it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Variant that routes startForResult through the fragment, so the fragment receives the
     * result.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for the class; the cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up through hasViews; an id missing from the layout yields null, and a
        // view whose type differs from the cast throws ClassCastException.
        turnText = (TextView)hasViews.internalFindViewById(R.id.turn_text);
        chatMessagesList = (ListView)hasViews.internalFindViewById(R.id.chat_messages);
        fakeAb = (ViewGroup)hasViews.internalFindViewById(R.id.fakeAb);
        chatBox = (EditText)hasViews.internalFindViewById(R.id.chat_message_editor);
        p1nameText = (TextView)hasViews.internalFindViewById(R.id.player1);
        p1Score = (TextView)hasViews.internalFindViewById(R.id.p1score);
        p2Score = (TextView)hasViews.internalFindViewById(R.id.p2score);
        unpleasantChatUnblockedTag = hasViews.internalFindViewById(R.id.unpleasant_chat_unblocked_tag_container);
        root = (ViewGroup)hasViews.internalFindViewById(R.id.chat_container);
        backButton = (ImageView)hasViews.internalFindViewById(R.id.back_button);
        p2nameText = (TextView)hasViews.internalFindViewById(R.id.player2);
        sendButton = (Button)hasViews.internalFindViewById(R.id.send_button);
        unpleasantChatBlockedTag = hasViews.internalFindViewById(R.id.unpleasant_chat_blocked_tag_container);
        // Listeners are attached only when the view exists, so a layout without the back or send
        // button still binds.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.backClicked();
                }
            });
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.sendMessage();
                }
            });
        }
        // Called last so afterViews can rely on every view field above having been assigned.
        afterViews();
    }

    private void injectExtras_() {
        // getExtras returns null when the Intent carries no extras, in which case no field is
        // changed.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MY_PLAYER_EXTRA)) {
                myPlayer = extras_.getInt(MY_PLAYER_EXTRA);
            }
            if (extras_.containsKey(MATCH_EXTRA)) {
                // The value must have been stored as a Serializable Match; any other type under
                // this key throws ClassCastException.
                match = ((Match) extras_.getSerializable(MATCH_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so myPlayer and match follow the replacing Intent; only keys present
        // in it overwrite the fields.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Every receiver registered in init_ is removed here, before super.onDestroy;
        // onReceiveChatMessageReceiver_ is not listed because onPause already removed it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onReceiveMatchInfoReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onPlayerBlockedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(blockedUpdatedReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch Intent for ChatActivity_; the extras set by myPlayer and match are the
     * ones injectExtras_ reads back.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the fragment constructor; null selects the context-based start paths.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChatActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from the fragment's activity, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ChatActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Example: built from a fragment, startForResult(5) calls
            // fragment.startActivityForResult with code 5 and the fragment gets the result; built
            // from a non-Activity context such as a Service, the same call falls to startActivity,
            // the code is dropped and no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions, the options bundle held by the builder, is forwarded only on
                    // this path; the fragment and plain-context paths do not pass it.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }

            }
            // The starter wraps the builder's context so the caller can chain further steps after
            // the start.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ myPlayer(int myPlayer) {
            // Stored as an int extra; injectExtras_ reads it back with getInt.
            return super.extra("myPlayer", myPlayer);
        }

        public IntentBuilder_ match(Match match) {
            // Match goes in as a Serializable extra and comes back through getSerializable in
            // injectExtras_.
            return super.extra("match", match);
        }

    }

    /**
     * Each filter and receiver pair below is created at construction; onReceive runs on the main
     * thread and only forwards to the matching method, whose override further down moves the work
     * to a background thread.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not forwarded because socketReconnecting takes no argument.
            ChatActivity_.this.socketReconnecting();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.onLogout(intent);
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.showWebView(intent);
        }
    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.achievementsChanged(intent);
        }
    };
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.socketDisconnected(intent);
        }
    };
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.universalErrorReceiver(intent);
        }
    };
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.onGoogleError(intent);
        }
    };
    /**
     * Paired with onResume and onPause rather than with init_ and onDestroy like the others.
     */
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver onReceiveChatMessageReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.onReceiveChatMessage(intent);
        }
    };
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver onReceiveMatchInfoReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.onReceiveMatchInfo(intent);
        }
    };
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity_.this.errorReceiver(intent);
        }
    };
    private final IntentFilter intentFilter11_ = new IntentFilter();
    private final BroadcastReceiver onPlayerBlockedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is dropped, so onPlayerBlocked cannot tell a PLAYER_BLOCKED,
            // PLAYER_UNBLOCKED or RECEIVED_ERROR broadcast apart.
            ChatActivity_.this.onPlayerBlocked();
        }
    };
    private final IntentFilter intentFilter12_ = new IntentFilter();
    private final BroadcastReceiver blockedUpdatedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwarded without the intent; reached only through BLOCKED_LIST.
            ChatActivity_.this.blockedUpdated();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume and removed before super.onPause; each onResume is
        // balanced by one onPause, keeping a single registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(onReceiveChatMessageReceiver_, intentFilter8_);
    }

    @Override
    public void onPause() {
        // Messages broadcast while the activity is paused are not held for later; they simply miss
        // this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onReceiveChatMessageReceiver_);
        super.onPause();
    }

    @Override
    public void showAchievementDialog(final Achievement newAchievement) {
        // runTask queues the parent implementation on the main thread and returns before it runs,
        // so the caller cannot assume the dialog is already visible, and the call can be made from
        // the background tasks below.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showAchievementDialog(newAchievement);
            }
        }, 0);
    }

    @Override
    protected void showToast(final String msg) {
        // The same main-thread queuing applies to each UI override down to initBlockControls; the
        // final parameters are captured by the Runnable.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showToast(msg);
            }
        }, 0);
    }

    @Override
    protected void showToast(final int msgResId) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showToast(msgResId);
            }
        }, 0);
    }

    @Override
    public void showInfoDialog(final int resTitle, final Object... resBody) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showInfoDialog(resTitle, resBody);
            }
        }, 0);
    }

    @Override
    public void showInfoDialogWithExit(final int body) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showInfoDialogWithExit(body);
            }
        }, 0);
    }

    @Override
    public void showInfoDialog(final String body) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showInfoDialog(body);
            }
        }, 0);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showInfoDialog(message, buttonText);
            }
        }, 0);
    }

    @Override
    public void dismissLoadingDialog() {
        // Because both show and dismiss are queued with zero delay, calls made in order from one
        // thread run in that order, so a dismiss never overtakes an earlier show.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.dismissLoadingDialog();
            }
        }, 0);
    }

    @Override
    public void showLoadingDialog() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showLoadingDialog();
            }
        }, 0);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.showGoogleError(resultCode, requestCode);
            }
        }, 0);
    }

    @Override
    protected void clearMessageBox() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.clearMessageBox();
            }
        }, 0);
    }

    @Override
    public void updateHeaderStatus() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.updateHeaderStatus();
            }
        }, 0);
    }

    @Override
    protected void addItem(final ChatItem message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Routing to the main thread lets the background tasks below call addItem and
                // setItems without touching views off the main thread.
                ChatActivity_.super.addItem(message);
            }
        }, 0);
    }

    @Override
    protected void setItems(final ArrayList<ChatItem> history) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The history list is passed by reference, so changes made to it before the queued
                // task runs are seen by the parent method.
                ChatActivity_.super.setItems(history);
            }
        }, 0);
    }

    @Override
    protected void onSendError() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.onSendError();
            }
        }, 0);
    }

    @Override
    protected void initBlockControls() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatActivity_.super.initBlockControls();
            }
        }, 0);
    }

    @Override
    protected void socketReconnecting() {
        // From here on each override runs the parent method on BackgroundExecutor instead of the
        // calling thread; the receivers call these from the main thread, so the parent's work runs
        // off it and the receiver returns at once.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler for the
                    // current thread, so a failure in the task is reported the same way as an
                    // uncaught crash rather than being swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onLogout(final Intent intent) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void showWebView(final Intent intent) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // Returns before the parent method runs, so the caller cannot observe when the achievement
        // data has been loaded.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onReceiveChatMessage(final Intent intent) {
        // Runs after the receiver returns; since the chat receiver is removed in onPause, a task
        // already started here can still finish after the activity is paused.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.onReceiveChatMessage(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onReceiveMatchInfo(final Intent intent) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.onReceiveMatchInfo(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Each call starts a new background run; nothing here prevents two loadData runs from
        // overlapping.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void errorReceiver(final Intent intent) {
        // errorReceiver and onPlayerBlocked may both be queued for one RECEIVED_ERROR broadcast,
        // and nothing here orders them relative to each other.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onPlayerBlocked() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.onPlayerBlocked();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void blockedUpdated() {
        // Unregistering receivers in onDestroy does not cancel tasks already handed to the
        // executor, so this can still run after the activity is destroyed.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatActivity_.super.blockedUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
