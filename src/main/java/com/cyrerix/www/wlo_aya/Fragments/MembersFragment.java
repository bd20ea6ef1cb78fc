/*
 * Shows a live list of users in the Firestore "Users" collection whose status and group_id match
 * the values handed in, leaving out the signed-in member, and lets the viewer accept or reject
 * each one. newInstance stores the status and group in the fragment arguments, and onCreate reads
 * them back along with the saved member. onCreateView attaches a snapshot listener whose results
 * go to fillDataIntoRecyclerView, and onDestroyView detaches it. Accept and reject write a new
 * status to the user's document; when that status differs from the one being listed, the document
 * leaves the query and the next snapshot redraws the list without it.
 */
package com.cyrerix.www.wlo_aya.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.cyrerix.www.wlo_aya.Models.Group;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.cyrerix.www.wlo_aya.Views.MembersActAdapter;
import com.cyrerix.www.wlo_aya.Views.OnControlClickedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class MembersFragment extends Fragment {

    /**
     * Argument key for the status filter; the group travels under the separate literal key
     * "group_object", which onCreate must read with the same spelling.
     */
    private static final String ARG_STATUS ="status";
    private FirebaseFirestore db;
    private RecyclerView rv;
    /**
     * Status value that the query matches for equality against each user's status field.
     */
    private int arg_status;
    private MembersActAdapter adapter;
    private Group currentGroup;
    /**
     * Signed-in member read from shared preferences; its user_id is compared with every listed
     * member, so it has to be set before the first snapshot arrives.
     */
    private Member current_member;
    ListenerRegistration membersListener;


    /**
     * Only shown way to give the fragment its filter values; putSerializable works here because
     * Group implements Serializable.
     */
    public static MembersFragment newInstance(int status, Group group) {
        MembersFragment fragment = new MembersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        args.putSerializable("group_object", group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three fields that onCreateView uses are set only inside this check, so the fragment
        // depends on being built through newInstance.
        if (getArguments() != null) {
            arg_status = getArguments().getInt(ARG_STATUS);
            currentGroup = (Group) getArguments().getSerializable("group_object");
            db = FirebaseFirestore.getInstance();
            current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getActivity().getApplicationContext());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_members, container, false);

        rv = view.findViewById(R.id.members_rv);
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip a re-layout of itself when the list changes.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // This filters on both status and group_id. The listener fires on every change until
        // onDestroyView removes it through membersListener, and each snapshot rebuilds the whole list.
        membersListener = db.collection("Users").whereEqualTo("status", arg_status)
                .whereEqualTo("group_id", currentGroup.getGroup_id())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {

                        ArrayList<Member> members = new ArrayList<>();
                        // On a listener error the snapshot is null and e is not otherwise used, so
                        // the list on screen stays as it was.
                        if (queryDocumentSnapshots != null) {
                            for (QueryDocumentSnapshot qds : queryDocumentSnapshots) {
                                Member member = qds.toObject(Member.class);
                                // the signed-in member is not listed
                                if (!member.getUser_id().equals(current_member.getUser_id()))
                                    members.add(member);
                            }
                            // Called even when no member matched, so an empty snapshot clears the
                            // list.
                            fillDataIntoRecyclerView(members);
                        }
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops snapshots from reaching rv after its view is gone; the next onCreateView registers
        // a fresh listener.
        membersListener.remove();
    }


    /**
     * The first call builds the adapter with the accept and reject callbacks, and later calls
     * reuse it and swap in the new list. Because adapter is a field that outlives the view,
     * setAdapter at the end runs every time, so a recreated rv is attached to the existing adapter
     * too.
     */
    private void fillDataIntoRecyclerView(ArrayList<Member> members) {
        if (adapter == null) {
            adapter = new MembersActAdapter(members, new OnControlClickedListener() {
                @Override
                public void onDeleteButtonClicked(Member member, final View item) {
                    // Reject writes only the status field and leaves the user's other fields as
                    // they are.
                    Map<String, Object> data = new HashMap<>();
                    data.put("status", DataUtil.MEMBER_STATUS.REJECTED);
                    db.collection("Users").document(member.getUser_id())
                            .update(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Re-enables the row view passed in by the adapter once Firestore
                            // confirms the write.
                            item.setEnabled(true);
                        }
                    });

                }

                @Override
                public void onAcceptButtonClicked(Member member, final View item) {
                    // Both keys go in one update, so the member becomes accepted and has its
                    // reading status set to NOT_ASSIGNED in the same write; update changes only
                    // these keys and fails if the document does not exist.
                    final Map<String, Object> data = new HashMap<>();
                    data.put("status", DataUtil.MEMBER_STATUS.ACCEPTED);
                    data.put("readingStatus", DataUtil.READING_STATUS.NOT_ASSIGNED);
                    db.collection("Users").document(member.getUser_id())
                            .update(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            item.setEnabled(true);

                            Toast.makeText(getActivity(), R.string.toast_user_added_successfully, Toast.LENGTH_SHORT).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(getActivity(), R.string.toast_updating_user_data_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            adapter.setMembers(members);
            adapter.notifyDataSetChanged();
        }
        rv.setAdapter(adapter);
    }


}
