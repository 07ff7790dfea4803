/*
 * Jackson serializes implementers through toJson: the name is lower-cased and underscores become
 * hyphens, so SOME_NAME becomes some-name.
 */
package com.lorremex.crossboss;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Locale;

public interface Jsonable {
    @JsonValue
    default String toJson() {
        String name = name().toLowerCase(Locale.ROOT);
        return name.replace('_', '-');
    }

    String name();
}
