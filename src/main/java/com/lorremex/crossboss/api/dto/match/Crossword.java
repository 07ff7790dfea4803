package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.android.locale.Language;

/**
 * Crossword as the server sends it: content is the base64 of the zipped crossword files, and the
 * language is read from its code ("en", "sv", ...).
 */
public class Crossword {
    private long id;
    private String content;
    private Language language;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }
}
