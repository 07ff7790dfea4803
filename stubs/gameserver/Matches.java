/*
 * Stand-in game server: matches (bot, random opponent, invitations, local pass-and-play), moves applied to the
 * board by plain rules, the bot's turns, chat, statistics from finished matches and achievement progress.
 */
package gameserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.java_websocket.WebSocket;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Matches {

    private static final String[] BOT_LEVELS = {"easy", "normal", "hard"};
    private static final String[] BOT_ALIASES = {"Crap Bot", "Cross Bot", "Crush Bot"};
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Achievement ids whose progress is counted: finish matches, finish a local match, win, add a friend, chat, win big. */
    static final long PLAYER = 3, HOME_GAMER = 4, WINNER = 5, BUDDY = 6, CHATTY = 9, MINI_BOSS = 11, BIG_WINNER = 12;

    static final class Match {
        final String id;
        final Crosswords.Sample crossword;
        final int language;
        final boolean local;
        final long[] ids = new long[2];
        final String[] aliases = new String[2];
        final String[] types = {"normal", "normal"};
        boolean hasOpponent = true;
        int botLevel = -1;
        int botTurns;
        /** unconfirmed | active | finished | cancelled */
        String status = "unconfirmed";
        int winner = -1;
        int quitter = -1;
        int current;
        int iteration = 1;
        long lastAction = System.currentTimeMillis();
        long finishedAt;
        final int[] bestTurn = new int[2];
        final Set<Long> hiddenFor = new HashSet<>();
        // board_state
        int[] scores = {0, 0};
        int[] oldScores = {0, 0};
        int deblur;
        int oldDeblur;
        char[] colors;
        String oldColors;
        List<Integer> revealed = new ArrayList<>();
        List<Integer> oldRevealed = new ArrayList<>();
        List<int[]> revealedColors = new ArrayList<>();
        List<int[]> oldRevealedColors = new ArrayList<>();
        List<ObjectNode> moves = new ArrayList<>();
        int mover;
        int pointGain;
        int pointLoss;
        int wordGain;

        Match(String id, Crosswords.Sample crossword, int language, boolean local) {
            this.id = id;
            this.crossword = crossword;
            this.language = language;
            this.local = local;
            colors = "0".repeat(crossword.width * crossword.height).toCharArray();
            oldColors = new String(colors);
        }

        /** The slot of an online player, -1 if not in the match; in a local match the owner is slot 0. */
        int slotOf(long playerId) {
            if (ids[0] == playerId) {
                return 0;
            }
            return hasOpponent && !local && ids[1] == playerId ? 1 : -1;
        }

        boolean over() {
            return status.equals("finished") || status.equals("cancelled");
        }

        boolean solved(int cell) {
            return colors[cell] == '1' || colors[cell] == '2';
        }

        boolean complete(int[] word) {
            for (int cell : word) {
                if (!solved(cell)) {
                    return false;
                }
            }
            return true;
        }

        /** 1 win, 0 tie, -1 loss for the slot of a finished match. */
        int outcome(int slot) {
            if (status.equals("cancelled")) {
                return quitter == slot ? -1 : 1;
            }
            return winner == -1 ? 0 : winner == slot ? 1 : -1;
        }
    }

    private final GameServer server;
    private final Map<String, Match> matches = new LinkedHashMap<>();
    private final List<ObjectNode> chat = new ArrayList<>();
    private final List<JsonNode> achievements = new ArrayList<>();
    /** Per player, per achievement id: the times of the events counted. */
    private final Map<Long, Map<Long, List<Long>>> progress = new HashMap<>();
    private int nextMatch = 1;
    private long nextMessage = 1;

    Matches(GameServer server) {
        this.server = server;
        File file = new File(System.getProperty("gameserver.achievements", "src/main/res/raw/achievements.json"));
        try {
            GameServer.JSON.readTree(file).path("achievements").forEach(achievements::add);
        } catch (Exception e) {
            System.err.println("game server: no achievements from " + file + ": " + e);
        }
    }

    boolean handle(WebSocket conn, long me, String type, JsonNode req) {
        Match m = matches.get(req.path("id").asText());
        switch (type) {
            case "GET_MATCH_LIST": {
                ObjectNode msg = GameServer.message("MATCH_LIST");
                ArrayNode list = msg.putArray("matches");
                // items without the board: the client asks for new and changed matches with GET_MATCH_INFO
                matches.values().stream().filter(x -> visible(x, me)).forEach(x -> list.add(entity(x).without("data")));
                server.send(conn, msg);
                break;
            }
            case "GET_MATCH_INFO": {
                List<Match> found = new ArrayList<>();
                for (JsonNode id : req.path("matches")) {
                    Match x = matches.get(id.asText());
                    if (x != null && visible(x, me)) {
                        found.add(x);
                    }
                }
                server.send(conn, info(found));
                break;
            }
            case "INVITE_BOT": {
                int level = List.of(BOT_LEVELS).indexOf(req.path("bot_level").asText());
                Match x = create(me, req.path("language").asInt(), false);
                x.botLevel = level < 0 ? 1 : level;
                x.ids[1] = x.botLevel + 1;
                x.aliases[1] = BOT_ALIASES[x.botLevel];
                x.types[1] = "bot";
                x.status = "active";
                server.send(conn, info(List.of(x)));
                break;
            }
            case "GET_AUTOMATCH": {
                int language = req.path("language").asInt();
                Crosswords.Sample crossword = server.crosswords.forLanguage(language);
                Match waiting = matches.values().stream().filter(x -> !x.hasOpponent && x.crossword == crossword)
                        .min(Comparator.comparing(x -> x.ids[0] == me)).orElse(null);
                if (waiting != null && waiting.ids[0] != me) {
                    Accounts.Account a = server.accounts.get(me);
                    waiting.hasOpponent = true;
                    waiting.ids[1] = me;
                    waiting.aliases[1] = a.alias;
                    waiting.types[1] = a.trial ? "trial" : "normal";
                    waiting.status = "active";
                    changed(waiting);
                    notifyPlayers(waiting);
                } else {
                    Match x = waiting != null ? waiting : create(me, language, false);
                    x.hasOpponent = false;
                    server.send(conn, info(List.of(x)));
                }
                break;
            }
            case "INVITE_PLAYER": {
                Accounts.Account invitee = server.accounts.get(req.path("playerId").asLong());
                if (invitee == null || invitee.alias == null || invitee.id == me) {
                    server.error(conn, 23, "No such player");
                    break;
                }
                Match x = create(me, req.path("language").asInt(), false);
                x.ids[1] = invitee.id;
                x.aliases[1] = invitee.alias;
                x.types[1] = invitee.trial ? "trial" : "normal";
                notifyPlayers(x);
                server.push(invitee.id, GameServer.message("INVITATION").put("id", x.id).put("alias", alias(x, 0)));
                break;
            }
            case "RESPOND_INVITATION":
                if (m == null || !m.status.equals("unconfirmed") || !m.hasOpponent || m.ids[1] != me) {
                    server.error(conn, 18, "No such invitation");
                } else if (req.path("accept").asBoolean()) {
                    m.status = "active";
                    changed(m);
                    notifyPlayers(m);
                } else {
                    matches.remove(m.id);
                    server.push(m.ids[0], GameServer.message("MATCH_CANCELLED").put("id", m.id));
                }
                break;
            case "GET_OFFLINE_MATCH": {
                Match x = create(me, req.path("language").asInt(), true);
                if (req.hasNonNull("alias")) {
                    x.aliases[0] = req.get("alias").asText();
                }
                x.ids[1] = 0;
                x.aliases[1] = req.path("opponentAlias").asText();
                x.types[1] = "local";
                x.status = "active";
                server.send(conn, info(List.of(x)));
                break;
            }
            case "QUIT_MATCH":
                if (m == null || !visible(m, me) || !m.status.equals("active")) {
                    server.error(conn, 19, "Match is not active");
                    break;
                }
                m.status = "cancelled";
                m.quitter = m.slotOf(me);
                beginTurn(m, m.mover);
                changed(m);
                onFinished(m);
                notifyPlayers(m);
                break;
            case "DELETE_MATCH":
                if (m != null && visible(m, me)) {
                    if (m.status.equals("unconfirmed") || m.local) {
                        matches.remove(m.id);
                        if (m.hasOpponent && !m.local) {
                            server.push(m.ids[1 - m.slotOf(me)], GameServer.message("MATCH_CANCELLED").put("id", m.id));
                        }
                    } else {
                        m.hiddenFor.add(me);
                    }
                }
                break;
            case "FILL_IN_WORD_MOVE":
            case "REVEAL_LETTER_MOVE":
            case "OPEN_CLUE_MOVE":
            case "DEBLUR_PICTURE_MOVE":
                move(conn, me, m, type, req);
                break;
            case "GET_CROSSWORD": {
                Crosswords.Sample crossword = server.crosswords.byId(req.path("crosswordId").asLong());
                if (crossword == null) {
                    server.error(conn, 16, "No such crossword");
                } else {
                    ObjectNode msg = GameServer.message("CROSSWORD");
                    msg.putObject("crossword").put("id", crossword.id).put("content", crossword.content).put("language", crossword.language);
                    server.send(conn, msg);
                }
                break;
            }
            case "SEND_CHAT_MESSAGE": {
                Match x = matches.get(req.path("matchId").asText());
                Accounts.Account a = server.accounts.get(me);
                if (x == null || x.local || x.slotOf(me) < 0) {
                    server.error(conn, 16, "No such match");
                } else if (x.botLevel >= 0) {
                    server.error(conn, 63, "Not permitted with the bot");
                } else if (a.trial) {
                    server.error(conn, 59, "Not permitted for trial players");
                } else {
                    ObjectNode item = GameServer.JSON.createObjectNode().put("id", x.id).put("messageId", nextMessage++)
                            .put("text", req.path("message").asText()).put("senderId", me);
                    chat.add(item);
                    event(me, CHATTY);
                    server.send(conn, GameServer.message("CHAT_MESSAGE_ID").put("messageId", item.get("messageId").asLong()));
                    ObjectNode push = GameServer.message("CHAT_MESSAGES");
                    push.putArray("messages").add(item);
                    server.push(x.ids[1 - x.slotOf(me)], push);
                }
                break;
            }
            case "GET_CHAT_HISTORY": {
                long last = req.path("lastMessageId").asLong();
                String matchId = req.hasNonNull("matchId") ? req.get("matchId").asText() : null;
                ObjectNode msg = GameServer.message("CHAT_HISTORY");
                ArrayNode list = msg.putArray("messages");
                for (ObjectNode item : chat) {
                    Match x = matches.get(item.get("id").asText());
                    if (item.get("messageId").asLong() > last && x != null && x.slotOf(me) >= 0
                            && (matchId == null || matchId.equals(x.id))) {
                        list.add(item);
                    }
                }
                server.send(conn, msg);
                break;
            }
            case "GET_REGION_STATISTICS":
                server.send(conn, regionStatistics(me, req.path("language").asInt()));
                break;
            case "GET_FRIENDS_WIN_RATIO": {
                ObjectNode msg = GameServer.message("FRIEND_LIST_STATISTICS");
                ArrayNode list = msg.putArray("friendList");
                for (long friend : server.accounts.get(me).friends) {
                    List<Match> played = finished(x -> x.slotOf(me) >= 0 && x.slotOf(friend) >= 0);
                    long won = played.stream().filter(x -> x.outcome(x.slotOf(me)) > 0).count();
                    list.addObject().put("playerId", friend).put("winRatio", percent(won, played.size()));
                }
                server.send(conn, msg);
                break;
            }
            case "GET_FRIEND_MATCH_STATISTICS":
                server.send(conn, friendStatistics(me, req.path("playerId").asLong()));
                break;
            case "GET_ACHIEVEMENTS": {
                ObjectNode msg = GameServer.message("ACHIEVEMENT_LIST");
                ArrayNode list = msg.putArray("achievements");
                achievements.forEach(def -> list.add(achievement(me, def)));
                server.send(conn, msg);
                break;
            }
            case "GET_ACHIEVEMENT": {
                // the deep link names an achievement as the client's ShareType does: WINNER, SHARP_EYED, ...
                String wanted = req.path("achievementType").asText();
                achievements.stream().filter(def -> def.path("id").asText().equals(wanted)
                        || def.path("title").asText().toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]+", "_").equals(wanted))
                        .findFirst().ifPresent(def -> {
                            ObjectNode msg = GameServer.message("ACHIEVEMENT");
                            msg.set("achievement", achievement(me, def));
                            server.send(conn, msg);
                        });
                break;
            }
            default:
                return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- matches

    private Match create(long me, int language, boolean local) {
        Accounts.Account a = server.accounts.get(me);
        Match x = new Match("m" + nextMatch++, server.crosswords.forLanguage(language), language, local);
        x.ids[0] = me;
        x.aliases[0] = a.alias;
        x.types[0] = a.trial ? "trial" : "normal";
        matches.put(x.id, x);
        return x;
    }

    private static boolean visible(Match x, long me) {
        return x.slotOf(me) >= 0 && !x.hiddenFor.contains(me);
    }

    private void changed(Match x) {
        x.iteration++;
        x.lastAction = System.currentTimeMillis();
    }

    private ObjectNode info(List<Match> list) {
        ObjectNode msg = GameServer.message("MATCH_INFO");
        ArrayNode array = msg.putArray("matches");
        list.forEach(x -> array.add(entity(x)));
        return msg;
    }

    /** MATCH_INFO with the match to each player of it who is an account. */
    private void notifyPlayers(Match x) {
        for (int slot = 0; slot < 2; slot++) {
            if ((slot == 0 || x.hasOpponent) && server.accounts.get(x.ids[slot]) != null && !(slot == 1 && x.local)) {
                server.push(x.ids[slot], info(List.of(x)));
            }
        }
    }

    private String alias(Match x, int slot) {
        Accounts.Account a = x.types[slot].equals("bot") || x.types[slot].equals("local") || x.local
                ? null : server.accounts.get(x.ids[slot]);
        return a != null ? a.alias : x.aliases[slot];
    }

    private int statusCode(Match x) {
        switch (x.status) {
            case "unconfirmed":
                return x.hasOpponent ? 1 : 0;
            case "active":
                return 2;
            case "finished":
                return x.winner == 0 ? 3 : x.winner == 1 ? 4 : 5;
            default:
                return x.quitter == 0 ? 6 : 7;
        }
    }

    /** The match as the client's entity.Match reads it (MATCH_LIST, MATCH_INFO). */
    private ObjectNode entity(Match x) {
        ObjectNode n = GameServer.JSON.createObjectNode();
        n.put("id", x.id).put("playerId0", x.ids[0]).put("playerId1", x.hasOpponent ? x.ids[1] : 0)
                .put("alias0", alias(x, 0)).put("alias1", x.hasOpponent ? alias(x, 1) : null)
                .put("trial0", x.types[0].equals("trial")).put("trial1", x.hasOpponent && x.types[1].equals("trial"))
                .put("status", statusCode(x)).put("timestamp", x.lastAction).put("crossword", x.crossword.id)
                .put("count", x.iteration).put("language", x.language).put("offline", x.local)
                .put("matchWithBot", x.botLevel >= 0).put("currentPlayer", x.current);
        n.set("data", boardState(x));
        // after data: the client's setData derives moverId from the ids set before it
        n.put("moverId", x.ids[x.mover]);
        return n;
    }

    private static final Map<Integer, String> LANGUAGE_CODES = Map.of(1, "sv", 3, "en", 4, "de", 5, "en", 7, "ru");

    /** The match as the client's api.dto.match.Match reads it (MOVE_RESPONSE), seen from the given slot. */
    private ObjectNode dto(Match x, int slot) {
        ObjectNode n = GameServer.JSON.createObjectNode();
        String result = "none";
        if (x.over()) {
            int outcome = x.outcome(slot);
            result = outcome > 0 ? "player-won" : outcome < 0 ? "player-lost" : "draw";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        n.put("id", x.id).put("local", x.local).put("status", x.status).put("result", result);
        n.putObject("crossword").put("id", x.crossword.id)
                .put("language", LANGUAGE_CODES.getOrDefault(x.language, x.crossword.language));
        n.put("next_participant", x.current == slot ? "player" : "opponent");
        n.set("board_state", boardState(x));
        n.put("last_action_at", format.format(new Date(x.lastAction))).put("iteration", x.iteration);
        n.putObject("metadata").put("player_number", slot);
        n.putObject("player").put("id", x.ids[slot]).put("alias", alias(x, slot)).put("type", x.types[slot]);
        if (x.hasOpponent) {
            n.putObject("opponent").put("id", x.ids[1 - slot]).put("alias", alias(x, 1 - slot)).put("type", x.types[1 - slot]);
        } else {
            n.putNull("opponent");
        }
        return n;
    }

    private static ObjectNode boardState(Match x) {
        ObjectNode n = GameServer.JSON.createObjectNode();
        n.set("scores", ints(x.scores[0], x.scores[1]));
        n.set("oldScores", ints(x.oldScores[0], x.oldScores[1]));
        n.put("deblur", x.deblur).put("oldDeblur", x.oldDeblur).put("colors", new String(x.colors)).put("oldColors", x.oldColors);
        ArrayNode revealed = n.putArray("revealed");
        x.revealed.forEach(revealed::add);
        ArrayNode oldRevealed = n.putArray("oldRevealed");
        x.oldRevealed.forEach(oldRevealed::add);
        ArrayNode revealedColors = n.putArray("revealedColors");
        x.revealedColors.forEach(p -> revealedColors.addObject().put("position", p[0]).put("player", p[1]));
        ArrayNode oldRevealedColors = n.putArray("oldRevealedColors");
        x.oldRevealedColors.forEach(p -> oldRevealedColors.addObject().put("position", p[0]).put("player", p[1]));
        n.putArray("moves").addAll(x.moves);
        n.put("mover", x.mover).put("pointGain", x.pointGain).put("pointLoss", x.pointLoss).put("wordGain", x.wordGain);
        return n;
    }

    private static ArrayNode ints(int... values) {
        ArrayNode a = GameServer.JSON.createArrayNode();
        for (int v : values) {
            a.add(v);
        }
        return a;
    }

    // ---------------------------------------------------------------- moves

    private void move(WebSocket conn, long me, Match m, String type, JsonNode req) {
        boolean fromLocal = req.path("from_local_opponent").asBoolean();
        int slot = m == null ? -1 : m.local ? (fromLocal ? 1 : 0) : m.slotOf(me);
        if (m == null || slot < 0 || m.ids[0] != me && m.local || !m.status.equals("active") || m.current != slot
                || !apply(m, slot, type, req.path("data"))) {
            server.send(conn, GameServer.message("MOVE_FAILURE").put("id", req.path("id").asText())
                    .put("move", req.path("move").asText()).put("move_type", type).put("fatal", false));
            return;
        }
        ObjectNode response = GameServer.message("MOVE_RESPONSE").put("id", m.id).put("move", req.path("move").asText())
                .put("move_type", type);
        response.set("match", dto(m, m.local ? 0 : slot));
        response.put("to_local_opponent", fromLocal);
        server.send(conn, response);
        if (m.over()) {
            onFinished(m);
        }
        if (!m.local && m.hasOpponent && server.accounts.get(m.ids[1 - slot]) != null) {
            server.push(m.ids[1 - slot], info(List.of(m)));
        }
        if (m.botLevel >= 0 && m.status.equals("active") && m.current == 1) {
            server.later(() -> {
                if (m.status.equals("active") && m.current == 1) {
                    botTurn(m);
                }
            }, 500);
        }
    }

    /** Snapshot of the board before a turn; the turn's moves and gains start empty. */
    private static void beginTurn(Match m, int slot) {
        m.oldScores = m.scores.clone();
        m.oldDeblur = m.deblur;
        m.oldColors = new String(m.colors);
        m.oldRevealed = new ArrayList<>(m.revealed);
        m.oldRevealedColors = new ArrayList<>(m.revealedColors);
        m.moves = new ArrayList<>();
        m.mover = slot;
        m.pointGain = 0;
        m.pointLoss = 0;
        m.wordGain = 0;
    }

    /**
     * Applies one move of the slot; false (and nothing changed) for a move that does not fit the crossword.
     * A right letter on an unsolved cell is solved by the mover and scores 1, every word it completes scores its
     * length again; reveal, open clue and deblur set their flags. Two moves end the turn, all cells solved the match.
     */
    private static boolean apply(Match m, int slot, String type, JsonNode data) {
        Crosswords.Sample cw = m.crossword;
        int number = data.path("word_number").asInt(-1);
        int[] word = number >= 0 && number < cw.words.size() ? cw.words.get(number) : null;
        ObjectNode record = GameServer.JSON.createObjectNode();
        int gain = 0;
        switch (type) {
            case "FILL_IN_WORD_MOVE": {
                if (word == null) {
                    return false;
                }
                char[] letters = " ".repeat(word.length).toCharArray();
                for (JsonNode l : data.path("letters")) {
                    int index = l.path("index").asInt(-1);
                    String letter = l.path("letter").asText().toUpperCase();
                    if (index >= 0 && index < word.length && !letter.isEmpty()) {
                        letters[index] = letter.charAt(0);
                    }
                }
                startTurn(m, slot);
                List<int[]> before = cw.words.stream().filter(m::complete).collect(Collectors.toList());
                for (int i = 0; i < word.length; i++) {
                    int cell = word[i];
                    if (letters[i] != ' ' && !m.solved(cell) && letters[i] == Character.toUpperCase(cw.solution.charAt(cell))) {
                        m.colors[cell] = slot == 0 ? '1' : '2';
                        gain++;
                    }
                }
                for (int[] w : cw.words) {
                    if (!before.contains(w) && m.complete(w)) {
                        gain += w.length;
                        m.wordGain += w.length;
                    }
                }
                record.put("type", "type_letters").put("word", number).put("letters", new String(letters));
                break;
            }
            case "REVEAL_LETTER_MOVE": {
                int index = data.path("letter_index").asInt(-1);
                if (word == null || index < 0 || index >= word.length) {
                    return false;
                }
                startTurn(m, slot);
                int cell = word[index];
                if (!m.solved(cell)) {
                    m.colors[cell] = (char) ('0' + ((m.colors[cell] - '0') | (slot == 0 ? 4 : 8)));
                }
                record.put("type", "reveal_letter").put("h", cell % cw.width).put("v", cell / cw.width);
                break;
            }
            case "OPEN_CLUE_MOVE":
                if (number < 0 || number >= cw.clues) {
                    return false;
                }
                startTurn(m, slot);
                if (!m.revealed.contains(number)) {
                    m.revealed.add(number);
                    m.revealedColors.add(new int[] {number, slot});
                }
                record.put("type", "reveal_clue").put("clue", number);
                break;
            case "DEBLUR_PICTURE_MOVE": {
                int to = List.of("none", "half-blurred", "deblurred").indexOf(data.path("deblur_to").asText());
                if (to < 1) {
                    return false;
                }
                startTurn(m, slot);
                m.deblur = Math.max(m.deblur, to);
                record.put("type", "deblur_image");
                break;
            }
            default:
                return false;
        }
        m.scores[slot] += gain;
        m.pointGain += gain;
        m.bestTurn[slot] = Math.max(m.bestTurn[slot], m.pointGain);
        m.moves.add(record);
        m.iteration++;
        m.lastAction = System.currentTimeMillis();
        boolean allSolved = true;
        for (int cell = 0; cell < m.colors.length; cell++) {
            allSolved &= !cw.hasLetter(cell) || m.solved(cell);
        }
        if (allSolved) {
            m.status = "finished";
            m.winner = m.scores[0] > m.scores[1] ? 0 : m.scores[1] > m.scores[0] ? 1 : -1;
        } else if (m.moves.size() == 2) {
            m.current = 1 - slot;
        }
        return true;
    }

    /** A move of a slot after a finished turn (or after the other slot's moves) starts a new turn. */
    private static void startTurn(Match m, int slot) {
        if (m.moves.size() != 1 || m.mover != slot) {
            beginTurn(m, slot);
        }
    }

    /**
     * The bot's turn, half a second after the player's: it fills in the first unsolved word (right on hard, on
     * every other turn on normal, on every third turn on easy; else with wrong letters) and reveals a letter; then
     * MATCH_INFO goes to the player.
     */
    private void botTurn(Match m) {
        Crosswords.Sample cw = m.crossword;
        m.botTurns++;
        // the player sees the bot's whole turn as one change (one MATCH_INFO): the iteration grows once
        int iteration = m.iteration + 1;
        boolean right = m.botLevel == 2 || m.botLevel == 1 && m.botTurns % 2 == 0 || m.botLevel == 0 && m.botTurns % 3 == 0;
        int number = firstUnsolvedWord(m);
        ObjectNode fill = GameServer.JSON.createObjectNode().put("word_number", number);
        ArrayNode letters = fill.putArray("letters");
        int[] word = cw.words.get(number);
        for (int i = 0; i < word.length; i++) {
            if (!m.solved(word[i])) {
                char c = cw.solution.charAt(word[i]);
                letters.addObject().put("index", i).put("letter", String.valueOf(right ? c : c == 'A' ? 'E' : 'A'));
            }
        }
        apply(m, 1, "FILL_IN_WORD_MOVE", fill);
        if (m.status.equals("active")) {
            number = firstUnsolvedWord(m);
            word = cw.words.get(number);
            int index = 0;
            while (m.solved(word[index])) {
                index++;
            }
            apply(m, 1, "REVEAL_LETTER_MOVE", GameServer.JSON.createObjectNode().put("word_number", number).put("letter_index", index));
        }
        m.iteration = iteration;
        server.push(m.ids[0], info(List.of(m)));
        if (m.over()) {
            onFinished(m);
        }
    }

    private static int firstUnsolvedWord(Match m) {
        for (int i = 0; i < m.crossword.words.size(); i++) {
            if (!m.complete(m.crossword.words.get(i))) {
                return i;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- results

    /** A finished match: its time and the achievement events of its players. */
    private void onFinished(Match m) {
        m.finishedAt = System.currentTimeMillis();
        if (m.local) {
            event(m.ids[0], HOME_GAMER);
            return;
        }
        for (int slot = 0; slot < 2; slot++) {
            if (!m.types[slot].equals("bot")) {
                event(m.ids[slot], PLAYER);
                if (m.outcome(slot) > 0) {
                    event(m.ids[slot], WINNER, MINI_BOSS);
                    if (m.scores[slot] - m.scores[1 - slot] >= 50) {
                        event(m.ids[slot], BIG_WINNER);
                    }
                }
            }
        }
    }

    /** Finished online matches that pass the test, oldest first. */
    private List<Match> finished(Predicate<Match> test) {
        return matches.values().stream().filter(x -> x.over() && !x.local && x.finishedAt > 0 && test.test(x))
                .sorted(Comparator.comparingLong(x -> x.finishedAt)).collect(Collectors.toList());
    }

    /**
     * Counts an event toward achievements of a (non-trial) player and pushes ACHIEVEMENT while it makes progress.
     * The ids are the client's ShareType ids, as in res/raw/achievements.json.
     */
    void event(long player, long... ids) {
        Accounts.Account a = server.accounts.get(player);
        if (a == null || a.trial) {
            return;
        }
        for (long id : ids) {
            List<Long> times = progress.computeIfAbsent(player, p -> new HashMap<>()).computeIfAbsent(id, i -> new ArrayList<>());
            times.add(System.currentTimeMillis());
            JsonNode def = achievements.stream().filter(d -> d.path("id").asLong() == id).findFirst().orElse(null);
            if (def != null && times.size() <= def.path("target").asInt()) {
                ObjectNode msg = GameServer.message("ACHIEVEMENT");
                msg.set("achievement", achievement(player, def));
                server.push(player, msg);
            }
        }
    }

    /** {id, completion, target, time}: time is when the target was reached, else null. */
    private ObjectNode achievement(long player, JsonNode def) {
        long id = def.path("id").asLong();
        int target = def.path("target").asInt();
        List<Long> times = progress.getOrDefault(player, Map.of()).getOrDefault(id, List.of());
        ObjectNode n = GameServer.JSON.createObjectNode().put("id", id).put("completion", Math.min(target, times.size()))
                .put("target", target);
        if (target > 0 && times.size() >= target) {
            n.put("time", times.get(target - 1));
        } else {
            n.putNull("time");
        }
        return n;
    }

    private static int percent(long part, long whole) {
        return whole == 0 ? 0 : (int) Math.round(100.0 * part / whole);
    }

    private static ObjectNode results(List<Match> played, long player) {
        long won = played.stream().filter(x -> x.outcome(x.slotOf(player)) > 0).count();
        long tied = played.stream().filter(x -> x.outcome(x.slotOf(player)) == 0).count();
        long lost = played.size() - won - tied;
        return GameServer.JSON.createObjectNode().put("wonCount", won).put("wonPercent", percent(won, played.size()))
                .put("tiedCount", tied).put("tiedPercent", percent(tied, played.size()))
                .put("lostCount", lost).put("lostPercent", percent(lost, played.size()));
    }

    /** {highest score, most points in one turn, longest win streak} of the player in these matches. */
    private static int[] records(List<Match> played, long player) {
        int[] r = new int[3];
        int streak = 0;
        for (Match x : played) {
            int slot = x.slotOf(player);
            r[0] = Math.max(r[0], x.scores[slot]);
            r[1] = Math.max(r[1], x.bestTurn[slot]);
            streak = x.outcome(slot) > 0 ? streak + 1 : 0;
            r[2] = Math.max(r[2], streak);
        }
        return r;
    }

    /** {highestScore, mostTurnPoints, longestWinStreak} as [mine, best of all players] over the matches. */
    private ObjectNode periodResults(List<Match> all, long me) {
        Set<Long> players = new HashSet<>();
        for (Match x : all) {
            for (int slot = 0; slot < 2; slot++) {
                if (server.accounts.get(x.ids[slot]) != null) {
                    players.add(x.ids[slot]);
                }
            }
        }
        int[] mine = records(all.stream().filter(x -> x.slotOf(me) >= 0).collect(Collectors.toList()), me);
        int[] best = mine.clone();
        for (long p : players) {
            int[] r = records(all.stream().filter(x -> x.slotOf(p) >= 0).collect(Collectors.toList()), p);
            for (int i = 0; i < 3; i++) {
                best[i] = Math.max(best[i], r[i]);
            }
        }
        ObjectNode n = GameServer.JSON.createObjectNode();
        n.set("highestScore", ints(mine[0], best[0]));
        n.set("mostTurnPoints", ints(mine[1], best[1]));
        n.set("longestWinStreak", ints(mine[2], best[2]));
        return n;
    }

    private ObjectNode regionStatistics(long me, int language) {
        List<Match> region = finished(x -> x.language == language);
        List<Match> mine = region.stream().filter(x -> x.slotOf(me) >= 0).collect(Collectors.toList());
        ObjectNode msg = GameServer.message("PLAYER_REGION_STATISTICS").put("matchesCount", mine.size());
        msg.set("matchResults", results(mine, me));
        YearMonth now = YearMonth.now(ZoneOffset.UTC);
        ArrayNode months = msg.putArray("winRatioMonthHistory");
        ArrayNode weeks = msg.putArray("winRatioWeekHistory");
        long time = System.currentTimeMillis();
        for (int i = 11; i >= 0; i--) {
            YearMonth month = now.minusMonths(i);
            List<Match> inMonth = mine.stream().filter(x -> YearMonth.from(Instant.ofEpochMilli(x.finishedAt).atZone(ZoneOffset.UTC)).equals(month)).collect(Collectors.toList());
            months.add(winRatio(inMonth, me));
            long from = time - (i + 1) * 7 * DAY;
            long to = time - i * 7 * DAY;
            weeks.add(winRatio(mine.stream().filter(x -> x.finishedAt > from && x.finishedAt <= to).collect(Collectors.toList()), me));
        }
        for (int back = 0; back < 2; back++) {
            YearMonth month = now.minusMonths(back);
            ObjectNode results = periodResults(region.stream().filter(x -> YearMonth.from(Instant.ofEpochMilli(x.finishedAt).atZone(ZoneOffset.UTC)).equals(month)).collect(Collectors.toList()), me);
            results.put("month", month.getMonthValue());
            msg.set(back == 0 ? "currentMonthResults" : "previousMonthResults", results);
        }
        msg.set("allTimeResults", periodResults(region, me));
        return msg;
    }

    private static int winRatio(List<Match> played, long player) {
        return percent(played.stream().filter(x -> x.outcome(x.slotOf(player)) > 0).count(), played.size());
    }

    private ObjectNode friendStatistics(long me, long friend) {
        List<Match> played = finished(x -> x.slotOf(me) >= 0 && x.slotOf(friend) >= 0);
        ObjectNode msg = GameServer.message("FRIEND_STATISTICS").put("matchesCount", played.size());
        msg.set("matchResults", results(played, me));
        ArrayNode last = msg.putArray("lastResults");
        int[] biggestWin = {0, 0};
        int[] biggestLoss = {0, 0};
        for (int i = played.size() - 1; i >= 0; i--) {
            Match x = played.get(i);
            int mine = x.scores[x.slotOf(me)];
            int theirs = x.scores[x.slotOf(friend)];
            int outcome = x.outcome(x.slotOf(me));
            // 0 won, 1 tie, 2 lost, 3 lost by giving up, 4 won as the friend gave up
            int code = x.status.equals("cancelled") ? (outcome > 0 ? 4 : 3) : outcome > 0 ? 0 : outcome == 0 ? 1 : 2;
            if (last.size() < 10) {
                last.add(ints(mine, theirs, code));
            }
            if (outcome > 0 && mine - theirs > biggestWin[0] - biggestWin[1]) {
                biggestWin = new int[] {mine, theirs};
            }
            if (outcome < 0 && theirs - mine > biggestLoss[1] - biggestLoss[0]) {
                biggestLoss = new int[] {mine, theirs};
            }
        }
        msg.set("biggestWin", ints(biggestWin));
        msg.set("biggestLoss", ints(biggestLoss));
        return msg;
    }
}
