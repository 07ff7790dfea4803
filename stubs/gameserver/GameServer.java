/*
 * Stand-in game server: a plain websocket server for the Android client on ws://localhost:<port>/game. One JSON
 * object per text frame, every reply has a top-level "type"; all state is in memory. Tests start it in-process
 * (new GameServer(port).start() / stop()); main() starts it by itself (port from args, default 8725).
 */
package gameserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GameServer extends WebSocketServer {

    static final ObjectMapper JSON = new ObjectMapper();

    /** Requests that need no logged-in player. */
    private static final Set<String> OPEN = Set.of("AUTH", "CREATE_TRIAL_ACCOUNT", "CREATE_ACCOUNT", "STANDARD_LOGIN",
            "FACEBOOK_LOGIN", "FORGOT_PASSWORD", "CHOOSE_ALIAS");
    /** Requests answered with nothing. */
    private static final Set<String> SILENT = Set.of("RATING_RESPONSE", "LOG_EVENT", "SET_NOTIFICATION_ID",
            "TURN_FINISHED", "UPDATE_MATCH_DATA", "GET_STATISTICS", "UPDATE_PURCHASES");

    /** What a socket is: the player it speaks for, and whether that player is logged in. */
    static final class Session {
        Long playerId;
        boolean loggedIn;
    }

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<Long, WebSocket> online = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Timer flush = new Timer("game server flush", true);
    private volatile Exception startError;

    final Crosswords crosswords = new Crosswords();
    final Accounts accounts = new Accounts(this);
    final Matches matches = new Matches(this);

    public GameServer(int port) {
        super(new InetSocketAddress(port));
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8725;
        new GameServer(port).start();
        System.out.println("Stand-in game server listening on ws://localhost:" + port + "/game");
    }

    /** Starts listening and returns once the port is bound. */
    @Override
    public void start() {
        super.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (startError != null) {
            throw new IllegalStateException("game server did not start", startError);
        }
    }

    @Override
    public void stop() {
        try {
            super.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        flush.cancel();
    }

    /** The raw JSON text of every request received, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Override
    public void onStart() {
        // Java-WebSocket's selector thread can clear the write interest a worker has just set, leaving a reply
        // (or the close frame of stop()) queued and unsent: every 100 ms the write of such a socket is asked again.
        flush.schedule(new TimerTask() {
            @Override
            public void run() {
                for (WebSocket conn : getConnections()) {
                    if (!((WebSocketImpl) conn).outQueue.isEmpty()) {
                        onWriteDemand(conn);
                    }
                }
            }
        }, 100, 100);
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith("/game")) {
            conn.close(1008, "unknown path");
            return;
        }
        conn.setAttachment(new Session());
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session s = conn.getAttachment();
        if (s != null && s.playerId != null && online.get(s.playerId) == conn) {
            online.remove(s.playerId);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
        System.err.println("game server: " + ex);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        received.add(text);
        synchronized (this) {
            Session s = conn.getAttachment();
            try {
                JsonNode req = JSON.readTree(text);
                String type = req.path("type").asText();
                if (SILENT.contains(type) || s == null) {
                    return;
                }
                if (!OPEN.contains(type) && !s.loggedIn) {
                    error(conn, 10, "Not logged in");
                } else if (!accounts.handle(conn, s, type, req) && !matches.handle(conn, s.playerId, type, req)) {
                    System.err.println("game server: unhandled request " + type);
                }
            } catch (Exception e) {
                System.err.println("game server: failed on " + text);
                e.printStackTrace();
            }
        }
    }

    /** Makes conn the socket of the player; another open socket of that player is closed with 4001. */
    void bind(WebSocket conn, long playerId) {
        Session s = conn.getAttachment();
        if (s.playerId != null && s.playerId != playerId && online.get(s.playerId) == conn) {
            online.remove(s.playerId);
        }
        WebSocket old = online.put(playerId, conn);
        if (old != null && old != conn && old.isOpen()) {
            ((Session) old.getAttachment()).loggedIn = false;
            old.close(4001, "Logged in on another device");
        }
        s.playerId = playerId;
        s.loggedIn = true;
    }

    void unbind(WebSocket conn) {
        Session s = conn.getAttachment();
        if (s.playerId != null && online.get(s.playerId) == conn) {
            online.remove(s.playerId);
        }
        s.playerId = null;
        s.loggedIn = false;
    }

    static ObjectNode message(String type) {
        return JSON.createObjectNode().put("type", type);
    }

    /** Runs the task under the server's lock after this many milliseconds (the bot's time to think). */
    void later(Runnable task, long delay) {
        flush.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (GameServer.this) {
                    task.run();
                }
            }
        }, delay);
    }

    void send(WebSocket conn, ObjectNode message) {
        if (conn != null && conn.isOpen()) {
            conn.send(message.toString());
        }
    }

    /** Sends to the player's socket if the player is online. */
    void push(long playerId, ObjectNode message) {
        send(online.get(playerId), message);
    }

    void error(WebSocket conn, int code, String text) {
        send(conn, message("ERROR").put("errorCode", code).put("errorMessage", text));
    }

    void ok(WebSocket conn, String requestType) {
        send(conn, message("OK").put("requestType", requestType));
    }
}
