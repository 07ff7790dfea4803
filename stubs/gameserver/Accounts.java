/*
 * Stand-in game server: accounts (trial, e-mail + password counted as verified at once, Facebook id, alias),
 * logins, account edits, friends, blocking, avatars, purchases and the small fixed replies (web view, rating).
 */
package gameserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.java_websocket.WebSocket;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

final class Accounts {

    private static final Pattern EMAIL = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
    /** Passwords shorter than this are insecure (ERROR 27). */
    private static final int MIN_PASSWORD = 6;

    static final class Account {
        final long id;
        String alias;
        String email;
        String password;
        String facebookId;
        boolean trial;
        final String uniqueId = UUID.randomUUID().toString();
        final Set<Long> friends = new LinkedHashSet<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        String avatar;
        int avatarVersion;
        long noAdsExpires;
        boolean boughtStats;
        boolean askedRating;

        Account(long id) {
            this.id = id;
        }
    }

    private final GameServer server;
    final Map<Long, Account> byId = new LinkedHashMap<>();
    private long nextId = 1001;

    Accounts(GameServer server) {
        this.server = server;
    }

    Account get(long id) {
        return byId.get(id);
    }

    private Account find(java.util.function.Predicate<Account> test) {
        return byId.values().stream().filter(test).findFirst().orElse(null);
    }

    private Account byAlias(String alias) {
        return find(a -> a.alias != null && a.alias.equalsIgnoreCase(alias));
    }

    private Account byEmail(String email) {
        return find(a -> a.email != null && a.email.equalsIgnoreCase(email));
    }

    private Account byFacebook(String facebookId) {
        return find(a -> facebookId.equals(a.facebookId));
    }

    private Account create() {
        Account a = new Account(nextId++);
        byId.put(a.id, a);
        return a;
    }

    private static String text(JsonNode req, String field) {
        JsonNode n = req.get(field);
        return n == null || n.isNull() ? null : n.asText().trim();
    }

    private static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    private String freeAlias(String alias) {
        int n = 1;
        while (byAlias(alias + n) != null) {
            n++;
        }
        return alias + n;
    }

    private void loginOk(WebSocket conn, Account a) {
        server.bind(conn, a.id);
        ObjectNode m = GameServer.message("LOGIN_OK").put("playerId", a.id).put("alias", a.alias).put("trial", a.trial);
        ArrayNode methods = m.putArray("loginMethods");
        if (a.facebookId != null) {
            methods.add("facebook");
        }
        m.put("purchaseVerified", a.boughtStats || a.noAdsExpires > 0).put("noAdsExpires", a.noAdsExpires)
                .put("boughtStats", a.boughtStats).put("uniqueId", a.uniqueId);
        server.send(conn, m);
    }

    private void needAlias(WebSocket conn, GameServer.Session s, Account a) {
        server.unbind(conn);
        s.playerId = a.id;
        server.send(conn, GameServer.message("NEED_ALIAS").put("playerId", a.id));
    }

    /** Handles the account requests; false for a type that is not one of them. */
    boolean handle(WebSocket conn, GameServer.Session s, String type, JsonNode req) {
        Account me = s.playerId == null ? null : byId.get(s.playerId);
        switch (type) {
            case "AUTH": {
                JsonNode id = req.get("playerId");
                Account a = id == null || !id.canConvertToLong() ? null : byId.get(id.asLong());
                if (a == null) {
                    server.unbind(conn);
                    server.send(conn, GameServer.message("AUTH_OK"));
                } else if (a.alias == null) {
                    needAlias(conn, s, a);
                } else {
                    loginOk(conn, a);
                }
                break;
            }
            case "CREATE_TRIAL_ACCOUNT": {
                Account a = create();
                a.trial = true;
                a.alias = byAlias("Guest" + a.id) == null ? "Guest" + a.id : freeAlias("Guest" + a.id);
                loginOk(conn, a);
                break;
            }
            case "CREATE_ACCOUNT": {
                String email = text(req, "email");
                String password = text(req, "password");
                if (!validEmail(email)) {
                    server.error(conn, 3, "Invalid e-mail");
                } else if (byEmail(email) != null) {
                    server.error(conn, 5, "E-mail taken");
                } else if (password == null || password.length() < MIN_PASSWORD) {
                    server.error(conn, 27, "Insecure password");
                } else {
                    // a logged-in trial player keeps the account and gets the e-mail login
                    Account a = s.loggedIn && me != null && me.trial ? me : create();
                    a.trial = false;
                    a.email = email;
                    a.password = password;
                    server.send(conn, GameServer.message("NEED_VERIFICATION"));
                }
                break;
            }
            case "STANDARD_LOGIN": {
                String email = text(req, "email");
                Account a = validEmail(email) ? byEmail(email) : null;
                if (!validEmail(email)) {
                    server.error(conn, 3, "Invalid e-mail");
                } else if (a == null) {
                    server.error(conn, 23, "No player with this e-mail");
                } else if (a.password == null || !a.password.equals(text(req, "password"))) {
                    server.send(conn, GameServer.message("LOGIN_FAIL"));
                } else if (a.alias == null) {
                    needAlias(conn, s, a);
                } else {
                    loginOk(conn, a);
                }
                break;
            }
            case "CHOOSE_ALIAS": {
                String alias = text(req, "alias");
                Account other = alias == null ? null : byAlias(alias);
                if (me == null) {
                    server.error(conn, 23, "No player");
                } else if (alias == null || alias.isEmpty()) {
                    server.error(conn, 7, "Empty alias");
                } else if (other != null && other != me) {
                    server.send(conn, GameServer.message("ALIAS_TAKEN").put("suggestion", freeAlias(alias)));
                } else {
                    me.alias = alias;
                    loginOk(conn, me);
                }
                break;
            }
            case "FACEBOOK_LOGIN": {
                String facebookId = text(req, "facebookId");
                String email = text(req, "email");
                Account a = facebookId == null ? null : byFacebook(facebookId);
                if (facebookId == null) {
                    server.send(conn, GameServer.message("LOGIN_FAIL"));
                } else if (a != null) {
                    if (a.alias == null) {
                        needAlias(conn, s, a);
                    } else {
                        loginOk(conn, a);
                    }
                } else if (s.loggedIn && me != null && me.trial) {
                    // a logged-in trial player keeps the account and gets the Facebook login
                    me.trial = false;
                    me.facebookId = facebookId;
                    if (validEmail(email) && byEmail(email) == null) {
                        me.email = email;
                    }
                    loginOk(conn, me);
                } else {
                    a = create();
                    a.facebookId = facebookId;
                    a.email = validEmail(email) && byEmail(email) == null ? email : null;
                    needAlias(conn, s, a);
                }
                break;
            }
            case "FORGOT_PASSWORD": {
                String email = text(req, "email");
                if (!validEmail(email)) {
                    server.error(conn, 3, "Invalid e-mail");
                } else if (byEmail(email) == null) {
                    server.error(conn, 23, "No player with this e-mail");
                } else {
                    server.ok(conn, type);
                }
                break;
            }
            case "FACEBOOK_ACTIVATE": {
                String facebookId = text(req, "facebookId");
                String email = text(req, "email");
                Account other = facebookId == null ? null : byFacebook(facebookId);
                if (facebookId == null || (other != null && other != me)) {
                    server.error(conn, 46, "Facebook id taken");
                } else {
                    me.facebookId = facebookId;
                    if (me.email == null && validEmail(email) && byEmail(email) == null) {
                        me.email = email;
                    }
                    server.ok(conn, type);
                }
                break;
            }
            case "CHANGE_ALIAS": {
                String alias = text(req, "newAlias");
                Account other = alias == null ? null : byAlias(alias);
                if (alias == null || alias.isEmpty()) {
                    server.error(conn, 7, "Empty alias");
                } else if (alias.equals(me.alias)) {
                    server.error(conn, 8, "Alias not changed");
                } else if (other != null && other != me) {
                    server.send(conn, GameServer.message("ALIAS_TAKEN").put("suggestion", freeAlias(alias)));
                } else {
                    me.alias = alias;
                    server.ok(conn, type);
                }
                break;
            }
            case "CHANGE_EMAIL": {
                String email = text(req, "newEmail");
                Account other = validEmail(email) ? byEmail(email) : null;
                if (!validEmail(email)) {
                    server.error(conn, 3, "Invalid e-mail");
                } else if (other != null && other != me) {
                    server.error(conn, 5, "E-mail taken");
                } else {
                    me.email = email;
                    server.send(conn, GameServer.message("NEED_VERIFICATION"));
                }
                break;
            }
            case "CHANGE_PASSWORD": {
                String password = text(req, "newPassword");
                if (me.email == null) {
                    server.error(conn, 28, "Not available for social network users");
                } else if (password == null || password.length() < MIN_PASSWORD) {
                    server.error(conn, 27, "Insecure password");
                } else {
                    me.password = password;
                    server.ok(conn, type);
                }
                break;
            }
            case "REMOVE_ACCOUNT":
                byId.remove(me.id);
                server.ok(conn, type);
                server.unbind(conn);
                break;
            case "CHOOSE_AVATAR":
                me.avatar = text(req, "image");
                me.avatarVersion++;
                server.ok(conn, type);
                break;
            case "GET_FRIEND_LIST":
                server.send(conn, players("FRIEND_LIST", "friends", me.friends));
                break;
            case "GET_BLOCKED_LIST":
                server.send(conn, players("BLOCKED_LIST", "blocked", me.blocked));
                break;
            case "ADD_FRIEND": {
                String alias = text(req, "alias");
                Account friend = alias == null ? null : byAlias(alias);
                if (alias == null || alias.isEmpty()) {
                    server.error(conn, 21, "Empty alias");
                } else if (friend == null) {
                    server.error(conn, 23, "No player with this alias");
                } else if (friend == me) {
                    server.error(conn, 45, "You cannot befriend yourself");
                } else if (me.friends.contains(friend.id)) {
                    server.error(conn, 25, "Already friends");
                } else if (me.trial || friend.trial) {
                    server.error(conn, 51, "Trial players have no friends");
                } else {
                    me.friends.add(friend.id);
                    server.ok(conn, type);
                    server.matches.event(me.id, Matches.BUDDY);
                }
                break;
            }
            case "REMOVE_FRIEND":
                me.friends.remove(req.path("playerId").asLong());
                break;
            case "BLOCK_PLAYER":
                me.blocked.add(req.path("playerId").asLong());
                server.ok(conn, type);
                break;
            case "UNBLOCK_PLAYER":
                me.blocked.remove(req.path("playerId").asLong());
                server.ok(conn, type);
                break;
            case "GET_FACEBOOK_INFO": {
                ObjectNode m = GameServer.message("FACEBOOK_INFO");
                ArrayNode players = m.putArray("players");
                for (JsonNode id : req.path("facebookIds")) {
                    Account a = byFacebook(id.asText());
                    if (a != null && a.alias != null && a.facebookId.matches("\\d+")) {
                        players.addObject().put("id", a.id).put("facebookId", Long.parseLong(a.facebookId)).put("alias", a.alias);
                    }
                }
                server.send(conn, m);
                break;
            }
            case "GET_AVATAR_LIST":
            case "GET_AVATARS": {
                boolean images = type.equals("GET_AVATARS");
                ObjectNode m = GameServer.message(images ? "AVATARS" : "AVATAR_LIST");
                ArrayNode avatars = m.putArray("avatars");
                for (JsonNode id : req.path("ids")) {
                    Account a = byId.get(id.asLong());
                    if (a != null && a.avatar != null) {
                        ObjectNode avatar = avatars.addObject().put("playerId", a.id).put("version", a.avatarVersion);
                        if (images) {
                            avatar.put("imageBase64", a.avatar);
                        }
                    }
                }
                server.send(conn, m);
                break;
            }
            case "BOUGHT_NO_ADS":
                me.noAdsExpires = Math.max(me.noAdsExpires, req.path("expires").asLong());
                server.ok(conn, type);
                break;
            case "BOUGHT_STATS":
                me.boughtStats = true;
                server.ok(conn, type);
                break;
            case "GET_WEBVIEW":
                server.send(conn, GameServer.message("NO_WEBVIEW"));
                break;
            case "GET_RATING_STATUS":
                if (!me.askedRating) {
                    me.askedRating = true;
                    server.send(conn, GameServer.message("ASK_FOR_RATING"));
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /** {type, key:[{playerId, alias}]} for the known accounts among ids. */
    private ObjectNode players(String type, String key, Set<Long> ids) {
        ObjectNode m = GameServer.message(type);
        ArrayNode list = m.putArray(key);
        for (long id : ids) {
            Account a = byId.get(id);
            if (a != null) {
                list.addObject().put("playerId", a.id).put("alias", a.alias);
            }
        }
        return m;
    }
}
