/*
 * Holds the login reply: a success flag, the server's message, and users in the shape of
 * RegisterResponse.User.
 */
package app.main.data.model;

import java.util.ArrayList;

public class LoginResponse {

    private boolean success;
    private String message;
    private ArrayList<RegisterResponse.User> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<RegisterResponse.User> getData() {
        return data;
    }
}
