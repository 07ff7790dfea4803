/*
 * Stand-in game server: the two sample crosswords shipped beside this class (crosswords/en: classic English 9x11,
 * crosswords/sv: Scandinavian Swedish with its three pictures), their words by word number as the client counts
 * them, and the base64 ZIP the CROSSWORD message carries.
 */
package gameserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Crosswords {

    static final class Sample {
        final long id;
        final String language;
        final boolean classic;
        final int width;
        final int height;
        /** One letter per cell, row-major, '_' (or ' ') where there is none. */
        final String solution;
        final List<String> grid = new ArrayList<>();
        /** Cell indexes (y * width + x) of each word, by word number. */
        final List<int[]> words = new ArrayList<>();
        /** Number of keys: the clue ids are 0 .. clues - 1. */
        final int clues;
        final String content;

        Sample(long id, String language, boolean classic) {
            this.id = id;
            this.language = language;
            this.classic = classic;
            byte[] text = read(language + "/crossword.txt");
            try {
                JsonNode json = GameServer.JSON.readTree(text);
                width = json.path("width").asInt();
                height = json.path("height").asInt();
                solution = json.path("solutions").path(0).asText();
                json.path("grid").forEach(row -> grid.add(row.asText()));
                clues = json.path("keys").size();
                // classic: word number = key index; Scandinavian: one word per key target, then the yellow words
                for (JsonNode key : json.path("keys")) {
                    for (JsonNode t : classic ? List.of(key.path("targets").path(0)) : key.path("targets")) {
                        words.add(walk(t.path("h").asInt(), t.path("v").asInt(), t.path("horizontal").asBoolean()));
                    }
                }
                if (!classic) {
                    addYellowWords();
                }
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    for (String name : classic ? List.of("crossword.txt") : List.of("crossword.txt", "crossword.jpg", "pix1.png", "pix2.png")) {
                        out.putNextEntry(new ZipEntry(name));
                        out.write(name.equals("crossword.txt") ? text : read(language + "/" + name));
                        out.closeEntry();
                    }
                }
                content = Base64.getEncoder().encodeToString(zip.toByteArray());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        boolean isLetter(int x, int y) {
            if (x < 0 || y < 0 || x >= width || y >= height) {
                return false;
            }
            if (classic) {
                return solution.charAt(y * width + x) != '_';
            }
            char c = grid.get(y).charAt(x);
            return c == '0' || c == '1';
        }

        private boolean isYellow(int x, int y) {
            return x >= 0 && y >= 0 && x < width && y < height && grid.get(y).charAt(x) == '1';
        }

        /** The word from its first cell to the last letter cell before a gap or the edge. */
        private int[] walk(int x, int y, boolean horizontal) {
            List<Integer> cells = new ArrayList<>();
            while (isLetter(x, y)) {
                cells.add(y * width + x);
                if (horizontal) {
                    x++;
                } else {
                    y++;
                }
            }
            return cells.stream().mapToInt(Integer::intValue).toArray();
        }

        /** Yellow ('1') words in the order and by the rules the Scandinavian board numbers them. */
        private void addYellowWords() {
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (!isYellow(j, i)) {
                        continue;
                    }
                    if (!isYellow(j - 1, i) && isYellow(j + 1, i)) {
                        if (isYellow(j, i - 1) && !isYellow(j, i + 1)) {
                            continue;
                        }
                        words.add(walkYellow(j, i, true));
                    }
                    if (!isYellow(j, i - 1) && isYellow(j, i + 1)) {
                        if (isYellow(j - 1, i) && !isYellow(j + 1, i)) {
                            continue;
                        }
                        words.add(walkYellow(j, i, false));
                    }
                    if (isYellow(j, i - 1) || isYellow(j, i + 1) || isYellow(j - 1, i) || isYellow(j + 1, i)) {
                        continue;
                    }
                    words.add(new int[] {i * width + j});
                }
            }
        }

        /** A yellow word turns down (or right) where it cannot go on. */
        private int[] walkYellow(int x, int y, boolean horizontal) {
            List<Integer> cells = new ArrayList<>();
            cells.add(y * width + x);
            while (true) {
                if (horizontal) {
                    if (isYellow(x + 1, y)) {
                        x++;
                    } else if (isYellow(x, y + 1)) {
                        y++;
                        horizontal = false;
                    } else {
                        break;
                    }
                } else {
                    if (isYellow(x, y + 1)) {
                        y++;
                    } else if (isYellow(x + 1, y) && !isYellow(x - 1, y)) {
                        x++;
                        horizontal = true;
                    } else {
                        break;
                    }
                }
                cells.add(y * width + x);
            }
            return cells.stream().mapToInt(Integer::intValue).toArray();
        }

        boolean hasLetter(int cell) {
            char c = solution.charAt(cell);
            return c != '_' && c != ' ';
        }
    }

    final Sample english = new Sample(1, "en", true);
    final Sample swedish = new Sample(2, "sv", false);

    /** English (language ids 3, 5) plays the classic sample; Swedish 1, German 4, Russian 7 the Scandinavian one. */
    Sample forLanguage(int language) {
        return language == 3 || language == 5 ? english : swedish;
    }

    Sample byId(long id) {
        return id == english.id ? english : id == swedish.id ? swedish : null;
    }

    private static byte[] read(String name) {
        try (InputStream in = Crosswords.class.getResourceAsStream("crosswords/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource gameserver/crosswords/" + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
