/*
 * Holds the reply of ChatApi's getContacts and deleteChat: a success flag and a list of contacts.
 */
package app.main.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactListResponse {

    private boolean success;
    private ArrayList<Contact> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Contact> getData() {
        return data;
    }

    /**
     * A chat between userId and toUser; username is the other party's name.
     */
    public static class Contact implements Serializable {
        /**
         * Contact is Serializable so it can travel in an Intent extra; UserChatActivity reads it
         * under "Object".
         */
        private String username;
        private String userId;
        /**
         * UserChatActivity takes the other party to be whichever of userId and toUser differs from
         * the stored USERID. Example: USERID "7", userId "7" and toUser "9" give "9".
         */
        private String toUser;
        private String message;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToUser() {
            return toUser;
        }

        public void setToUser(String toUser) {
            this.toUser = toUser;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
