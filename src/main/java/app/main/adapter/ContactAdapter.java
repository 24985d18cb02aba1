/*
 * Binds each Contact to a row_item row: the other party's name is the title and the last message
 * is the subtitle.
 */
package app.main.adapter;

import android.content.Context;
import android.view.View;

import com.liveCricketIpl.Score.R;
import com.selveno.utility.ItemAdapter;

import app.main.data.model.ContactListResponse.Contact;

import java.util.ArrayList;

/**
 * The user's chats: the other party's name and the last message.
 */
public class ContactAdapter extends ItemAdapter<Contact> {

    /**
     * The list is typed as Contact, so it cannot be passed to BaseFragment.setupList, which takes
     * ArrayList<Object>. These rows therefore carry no ads.
     */
    public ContactAdapter(ArrayList<Contact> contacts, Context context) {
        super(context, contacts, R.layout.row_item);
    }

    @Override
    protected void bind(View row, Contact contact) {
        setText(row, R.id.tv_title, contact.getUsername());
        setText(row, R.id.tv_subtitle, contact.getMessage());
    }
}
