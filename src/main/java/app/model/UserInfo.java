/*
 * Account fields that UserPrefs.saveUser stores, token included.
 */
package app.model;

public class UserInfo {
    public String name;
    public String username;
    public String introduction;
    public String wallet;
    public String createdAt;
    public String token;
}
