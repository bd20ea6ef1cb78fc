/*
 * Shows a group's chat messages live and lets the signed-in member post new ones to the Firestore
 * Chat collection. onCreate loads the member from shared preferences, sets up the toolbar, the
 * list and the send button, then reads the group id from the intent and attaches a snapshot
 * listener. Each snapshot rebuilds the whole message list and its adapter. Sending adds a document
 * and relies on that listener, not on local insertion, to show the new message.
 */
package com.cyrerix.www.wlo_aya.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.cyrerix.www.wlo_aya.Models.Chat;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.cyrerix.www.wlo_aya.Views.MessagesAdapter;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class ChatActivity extends AppCompatActivity {

    RecyclerView rv_chatList;
    Toolbar toolbar;
    TextView toolBar_title;
    ImageView iv_send;
    EditText et_message;
    MessagesAdapter chatAdapter;
    Member current_member;
    FirebaseFirestore db;
    /**
     * Set from the group_id extra. Both the listener's filter and every sent message use it.
     */
    String currentGroup_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        db = FirebaseFirestore.getInstance();
        current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());

        inflateViews();
        // The send handler is attached before currentGroup_id is read. This works because the id
        // is read only when a click happens, after onCreate has finished.
        initViews();

        Intent i = getIntent();
        if (i != null) {
            currentGroup_id = i.getStringExtra("group_id");
        }

        // Filtering on groupId while ordering by sendingDate requires a Firestore composite index.
        // The results arrive newest first.
        db.collection("Chat")
                .whereEqualTo("groupId", currentGroup_id)
                .orderBy("sendingDate", Query.Direction.DESCENDING)
                .addSnapshotListener(ChatActivity.this, new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        ArrayList<Chat> list = new ArrayList<>();
                        // On an error the snapshot is null: the screen says so and keeps showing the
                        // last list it received.
                        if (queryDocumentSnapshots == null) {
                            Toast.makeText(ChatActivity.this, getString(R.string.toast_message_an_error_occured), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (DocumentSnapshot snapshot : queryDocumentSnapshots) {
                            list.add(snapshot.toObject(Chat.class));
                        }

                        // A new adapter holding the full list is built on every event instead of
                        // updating the old one. The sender's user id is passed along with the
                        // list.
                        chatAdapter = new MessagesAdapter(list, current_member.getUser_id(), getBaseContext());
                        rv_chatList.setAdapter(chatAdapter);

                    }
                });

    }

    private void initViews() {
        setSupportActionBar(toolbar);
        toolBar_title.setText(getString(R.string.chat_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.more_white));


        rv_chatList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // With reverse layout, the first item sits at the bottom. Given the descending order, that
        // puts the newest message at the bottom, and older ones stack above it.
        layoutManager.setReverseLayout(true);
        rv_chatList.setLayoutManager(layoutManager);

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed. Only a truly empty field is ignored, so a message made
                // only of spaces is still sent.
                String message = et_message.getText().toString();

                if (!message.isEmpty()) {
                    // The button stays disabled until the write settles, so repeated taps cannot
                    // add duplicates. Both result paths turn it back on.
                    iv_send.setEnabled(false);

                    // The sender's name and image are copied from the stored member at send time
                    // and saved inside the chat document.
                    Chat chat = new Chat(
                            null,
                            currentGroup_id
                            , current_member.getUser_id()
                            , current_member.getUser_fullName()
                            , current_member.getUser_imageUri()
                            , message
                            , null
                    );

                    db.collection("Chat")
                            .add(chat)
                            .addOnSuccessListener(ChatActivity.this, new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {
                                    iv_send.setEnabled(true);
                                    // The field is cleared only on success, so text from a failed
                                    // send stays for another try. The new message shows up through
                                    // the snapshot listener.
                                    et_message.setText("");
                                }
                            })
                            .addOnFailureListener(ChatActivity.this, new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    iv_send.setEnabled(true);
                                    Toast.makeText(ChatActivity.this
                                            , getString(R.string.toast_message_an_error_occured)
                                            , Toast.LENGTH_SHORT).show();
                                }
                            });
                }

            }
        });
    }


    private void inflateViews() {
        rv_chatList = findViewById(R.id.chat_rv_list);
        iv_send = findViewById(R.id.chat_iv_send);
        et_message = findViewById(R.id.chat_et_message);
        et_message.setTypeface(AppUtils.getFont(this));
        toolbar = findViewById(R.id.chat_toolbar);
        toolBar_title = findViewById(R.id.chat_toolbar_title);
        toolBar_title.setTypeface(AppUtils.getFont(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

}
