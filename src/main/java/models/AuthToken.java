package models;

/** Model for the authToken */
public class AuthToken {
    public long id;
    /**
     * Plain data holder; authToken stays null until it is assigned.
     */
    public String authToken;
}
