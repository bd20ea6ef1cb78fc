package com.cyrerix.www.wlo_aya.Views;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.marlonlom.utilities.timeago.TimeAgo;
import com.cyrerix.www.wlo_aya.Models.Chat;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows chat messages and picks one of two row layouts by whether the sender is the current user.
 * Each row shows the sender's name and picture, a relative sending time and the message text.
 * getItemViewType picks the layout for a position, onCreateViewHolder inflates it, and
 * onBindViewHolder passes the Chat to the holder's bind method. The Context from the constructor
 * is used for fonts, strings and image loading.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessagesViewHolder> {

    private ArrayList<Chat> chats;
    private String userId;
    private Context context;
    /**
     * SENT and RECEIVE are view-type codes; RecyclerView keeps a separate holder pool for each, so
     * a sent row is never reused for a received one.
     */
    private static final int SENT = 0;
    private static final int RECEIVE = 1;

    public MessagesAdapter(ArrayList<Chat> chats, String userId, Context context) {
        this.chats = chats;
        this.userId = userId;
        this.context = context;
    }

    public ArrayList<Chat> getChats() {
        return chats;
    }

    public void setChats(ArrayList<Chat> chats) {
        this.chats = chats;
    }

    @NonNull
    @Override
    public MessagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Messages from the current user get the blue layout; all other messages get the plain
        // one.
        if (viewType == SENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chat_item_blue,
                    parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chat_item,
                    parent, false);
        }

        return new MessagesViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        // contentEquals compares characters, so ids match by value; both senderId and userId must
        // be non-null, because a null on either side throws.
        if (chats.get(position).getSenderId().contentEquals(userId)) {
            return SENT;
        } else {
            return RECEIVE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessagesViewHolder holder, int position) {
        holder.bind(chats.get(position));
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    class MessagesViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_profileImage;
        TextView tv_fullName;
        TextView tv_dateTime;
        TextView tv_message;
        Chat chat;

        public MessagesViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_profileImage = itemView.findViewById(R.id.custom_chat_item_iv);
            tv_fullName = itemView.findViewById(R.id.custom_chat_item_tv_name);
            tv_dateTime = itemView.findViewById(R.id.custom_chat_item_tv_datetime);
            // getFont reads the outer context field, which the adapter's constructor set.
            tv_dateTime.setTypeface(AppUtils.getFont(context));
            tv_message = itemView.findViewById(R.id.custom_chat_item_tv_messageContent);
            tv_message.setTypeface(AppUtils.getFont(context));
        }

        /**
         * Both layouts are searched by the same view ids, and findViewById returns null for an id
         * a layout does not contain; the name is set only when that view exists.
         */
        public void bind(Chat chat) {
            this.chat = chat;

            // prepare the chat items
            if (tv_fullName != null)
                tv_fullName.setText(chat.getSenderName());

            // load member image using Picasso
            Uri profileUri = chat._getImageUri();
            // A null URI is passed on too: Picasso then cancels any earlier load into this view
            // and clears it, so a recycled holder does not keep a previous sender's picture.
            Picasso.with(context).load(profileUri).into(iv_profileImage);

            // parse the sending date
            Date date = chat.getSendingDate();
            String dateString = "";
            if (date != null) {
                // TimeAgo turns the epoch millis into text relative to the current time; a chat
                // with no sending date shows the "now" string instead.
                dateString = TimeAgo.using(date.getTime());
            } else {
                dateString = context.getString(R.string.now);
            }
            tv_dateTime.setText(dateString);
            tv_message.setText(chat.getMessageContent());
        }
    }
}
