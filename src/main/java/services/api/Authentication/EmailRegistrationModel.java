/*
 * Holds the sign-up form values and turns them into the form fields that EmailRegistrationService
 * posts to /register.
 */
package services.api.Authentication;

import java.util.HashMap;
import java.util.Map;

import models.User;

public class EmailRegistrationModel {

    /**
     * Defaults: terms accepted, newsletter declined, provider email.
     */
    public boolean terms = true;
    public boolean newsletter = false;
    public String firstName;
    public String surName;
    public String email;
    public String password;
    public User.LoginType provider = User.LoginType.email;

    public String getName() {
        // Trimmed so a blank surname leaves no trailing space, e.g. "Ann" and "" give "Ann".
        return (firstName + " " + surName).trim();
    }

    public Map<String, String> toMap() {
        Map<String ,String> map = new HashMap<>();
        map.put("email", email);
        map.put("name", getName());
        map.put("first_name", firstName);
        map.put("last_name", surName);
        map.put("password", password);
        map.put("provider", provider.toString());
        // Booleans are sent as "1" or "0", and platform is always "Android".
        map.put("terms", terms ? "1" : "0");
        map.put("newsletter", newsletter ? "1" : "0");
        map.put("platform", "Android");
        return map;
    }

}
