/*
 * Netmera custom event with a sign-up method and a user id copied from the sign_up_method and
 * user_id map keys; it has the login event's shape, and only eventCode's fixed code sets it apart.
 */
package com.branotra.koton.events.netmera;

import com.google.gson.annotations.SerializedName;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class RegisterCustomEvent extends NetmeraEvent {

    private static final String EVENT_CODE = "ffa";

    @SerializedName("eb")
    private String signUpMethod;

    @SerializedName("ea")
    private String userId;

    public RegisterCustomEvent(HashMap<String, String> map) {
        setSignUpMethod(map.get("sign_up_method"));
        setUserId(map.get("user_id"));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSignUpMethod(String signUpMethod) {
        this.signUpMethod = signUpMethod;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
