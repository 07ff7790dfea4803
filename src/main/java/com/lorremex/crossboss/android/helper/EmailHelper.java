package com.lorremex.crossboss.android.helper;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * E-mail address checks for the login and registration forms.
 */
public class EmailHelper {

    /**
     * False for null, empty text and text that is not a single e-mail address.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
