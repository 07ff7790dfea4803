// Stand-in for the Facebook SDK's Profile: the profile of the stand-in user, set by a login and cleared by
// a logout (see LoginManager).
package com.facebook;

public class Profile {

    private static Profile current;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + "}";
    }
}
