package com.segmentify.segmentifyandroidsdk.model;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * The user who signed up, logged in, out or changed details.
 */
public class UserModel {
    private String username;
    private String email;
    private String lang;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
