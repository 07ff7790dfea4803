/*
 * Formats every string resource with arguments of the kinds its placeholders ask for, and gathers
 * each string that String.format rejects into one list, so a single failure names all of them.
 */
package com.lorremex.crossboss.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Strings shown through String.format: each placeholder takes the argument kind its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Group 1 is an optional explicit position such as 2$ and group 3 the conversion letter;
     * flags, width and precision are matched only so the conversion is found.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("%(\\d+\\$)?[-#+ 0,(]*\\d*(\\.\\d+)?([a-zA-Z%])");

    @Test
    public void formatStringsTakeTheirArguments() throws Exception {
        List<String> broken = new ArrayList<>();
        for (Field field : R.string.class.getFields()) {
            String text = RuntimeEnvironment.getApplication().getString(field.getInt(null));
            Object[] args = new Object[10];
            int next = 0;
            Matcher matcher = PLACEHOLDER.matcher(text);
            while (matcher.find()) {
                char conversion = Character.toLowerCase(matcher.group(3).charAt(0));
                // %% and %n take no argument, so they change neither the array nor the counter.
                if (conversion == '%' || conversion == 'n') continue;
                // Positions are one-based and only unpositioned placeholders advance next: "%1$s
                // has %2$d" fills args[0] with "x" and args[1] with 7.
                int index = matcher.group(1) != null
                        ? Integer.parseInt(matcher.group(1).replace("$", "")) - 1 : next++;
                args[index] = conversion == 'd' ? (Object) 7 : conversion == 'f' ? (Object) 7.5 : "x";
            }
            try {
                String.format(text, args);
            } catch (RuntimeException e) {
                broken.add(field.getName() + ": " + e);
            }
        }
        assertEquals("strings that String.format rejects", new ArrayList<>(), broken);
        // A literal %% in the resource renders as a plain percent sign after the number.
        assertEquals("7%", RuntimeEnvironment.getApplication().getString(R.string.percentage, 7));
    }
}
