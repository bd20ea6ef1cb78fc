/*
 * Shows a group member's name, photo and country, plus reading totals fetched from Firestore.
 * onCreateDialog inflates the layout, binds and styles the views, wires the OK button to dismiss,
 * then fills the fields when a member was given. The totals come from an asynchronous query on
 * Groups_Achievements for that user, summing the page ranges of status-0 records into pages,
 * sections, chapters and finishes.
 */
package com.cyrerix.www.wlo_aya.FragmentAdapters;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.cyrerix.www.wlo_aya.Models.Group_Achievement;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.squareup.picasso.Picasso;

public class MemberInfoDialog extends DialogFragment {

    Member member;

    ImageView iv_user;
    TextView tv_username;
    TextView tv_country;
    TextView tv_finishes;
    TextView tv_pages;
    TextView tv_sections;
    TextView tv_chapters;
    Button btn_ok;


    /**
     * A null member leaves every field with its layout text, since onCreateDialog then skips
     * filling.
     */
    public MemberInfoDialog(Member member){
        this.member = member;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // onCreateDialog runs while the fragment is attached, so getActivity is available for the
        // builder and inflater here.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // inflate the layout for the dialog and set it to the AlertDialog.Builder
        View view = getActivity().getLayoutInflater().inflate(R.layout.group_dialog_layout,null);
        alertDialogBuilder.setView(view);

        // Views must be bound before initViews and fillMemberData, which use these fields.
        inflateViews(view);
        initViews();
        if(member != null){
            fillMemberData();
        }

        // create alert dialog
        return alertDialogBuilder.create();
    }

    private void fillMemberData() {
        if(member !=null){
            tv_username.setText(member.getUser_fullName());
            Uri imageUri = member._getImageUri();
            // Picasso loads the photo asynchronously; without an image URI the layout's default
            // picture stays.
            if(imageUri != null)
                Picasso.with(getActivity()).load(imageUri).into(iv_user);
            tv_country.setText(member.getUser_country());

            // The query is asynchronous, so the statistic views keep their layout text until it
            // succeeds. A failure, no matching documents or a dialog already dismissed leaves
            // them unchanged.
            FirebaseFirestore.getInstance().collection("Groups_Achievements")
                    .whereEqualTo("user_id",member.getUser_id())
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            // isAdded guards the getString calls below, which need an attached
                            // fragment.
                            if(isAdded() && queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()){
                                // Starts at zero on each success, so the totals reflect only this
                                // query's documents.
                                long totalPages =0;

                                // sum the pages of achievements with reading status 0
                                for (DocumentSnapshot snapshot:queryDocumentSnapshots){
                                    Group_Achievement achievement = snapshot.toObject(Group_Achievement.class);
                                    // Each counted record adds To_Value minus From_Value, e.g. 20
                                    // to 35 adds 15; records with any other status are skipped.
                                    if(achievement.getReadingStatus() == 0)
                                        totalPages += achievement.getTo_Value() - achievement.getFrom_Value();
                                }

                                tv_pages.setText(getString(R.string.group_topStatistics_pagesTitle) +": "+totalPages );
                                // The derived totals use integer division: 1250 pages gives 125
                                // sections, 62 chapters and 2 finishes, dropping fractions.
                                tv_sections.setText(getString(R.string.group_topStatistics_sectionTitle) +": "+(totalPages/10L) );
                                tv_chapters.setText(getString(R.string.group_topStatistics_chapterTitle) +": "+(totalPages/20L) );
                                tv_finishes.setText(getString(R.string.group_topStatistics_finishesTitle) +": "+(totalPages/600L));
                            }
                        }
                    });
        }
    }

    private void initViews() {
        // The button's only action closes the dialog.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void inflateViews(View view) {
        // Each text view and the button get the same typeface from AppUtils.getFont.
        iv_user = view.findViewById(R.id.group_dialog_iv_profile);

        tv_username = view.findViewById(R.id.group_dialog_tv_username);
        tv_username.setTypeface(AppUtils.getFont(getActivity()));

        tv_country = view.findViewById(R.id.group_dialog_tv_country);
        tv_country.setTypeface(AppUtils.getFont(getActivity()));

        tv_finishes = view.findViewById(R.id.group_dialog_tv_finishes);
        tv_finishes.setTypeface(AppUtils.getFont(getActivity()));

        tv_pages = view.findViewById(R.id.group_dialog_tv_pages);
        tv_pages.setTypeface(AppUtils.getFont(getActivity()));

        tv_sections = view.findViewById(R.id.group_dialog_tv_sections);
        tv_sections.setTypeface(AppUtils.getFont(getActivity()));

        tv_chapters = view.findViewById(R.id.group_dialog_tv_chapters);
        tv_chapters.setTypeface(AppUtils.getFont(getActivity()));

        btn_ok = view.findViewById(R.id.group_dialog_btn_ok);
        btn_ok.setTypeface(AppUtils.getFont(getActivity()));
    }
}
