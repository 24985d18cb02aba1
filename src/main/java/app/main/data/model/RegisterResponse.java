/*
 * Holds the register and forgotPassword replies of ChatApi: a success flag and users, each
 * carrying only an id.
 */
package app.main.data.model;

import java.util.ArrayList;

public class RegisterResponse {

    private boolean success;
    private ArrayList<User> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<User> getData() {
        return data;
    }

    public static class User {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
