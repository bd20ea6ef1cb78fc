package com.cyrerix.www.wlo_aya.Views;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows members with their name, country and picture, plus accept and delete controls whose
 * availability depends on each member's status. Taps on those controls go to an
 * OnControlClickedListener. Each bound row tags both buttons with its Member, and the click
 * handlers, created once per holder, read that tag back so they act on the member the row
 * currently shows. The list is used as given: setMembers only swaps the reference, so RecyclerView
 * learns of changes only through the adapter's notify calls.
 */
public class MembersActAdapter extends RecyclerView.Adapter<MembersActAdapter.MemberViewHolder> {

    /**
     * Set in onCreateViewHolder from the parent view, and read by the holder constructor for fonts
     * and by Picasso in onBindViewHolder.
     */
    private Context context;
    private OnControlClickedListener listener;
    private ArrayList<Member> members;

    public MembersActAdapter(ArrayList<Member> members, OnControlClickedListener listener) {
        this.listener = listener;
        this.members = members;
    }

    public OnControlClickedListener getListener() {
        return listener;
    }

    public void setListener(OnControlClickedListener listener) {
        this.listener = listener;
    }

    public ArrayList<Member> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_member_item, parent, false);
        // Must run before the holder is built, because the MemberViewHolder constructor reads this
        // field to pick its fonts.
        context = parent.getContext();
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        Member member = members.get(position);
        holder.tv_fullName.setText(member.getUser_fullName());
        holder.tv_country.setText(member.getUser_country());
        // The tags carry the current Member to the click handlers, which are attached only once,
        // when the holder is created.
        holder.btn_accept.setTag(member);
        holder.btn_delete.setTag(member);

        // view button based on status
        switch (member.getStatus()) {
            // PENDING shows accept and lets delete be up to 1000 px wide; REJECTED keeps accept
            // and caps delete's width at 0; ACCEPTED hides accept and restores delete's 1000 px
            // cap.
            case DataUtil.MEMBER_STATUS.PENDING:
                holder.btn_accept.setVisibility(View.VISIBLE);
                holder.btn_delete.setMaxWidth(1000);
                break;

            case DataUtil.MEMBER_STATUS.REJECTED:
                holder.btn_accept.setVisibility(View.VISIBLE);
                holder.btn_delete.setMaxWidth(0);
                break;

            case DataUtil.MEMBER_STATUS.ACCEPTED:
                holder.btn_accept.setVisibility(View.GONE);
                holder.btn_delete.setMaxWidth(1000);
                break;
        }

        // load member image using Picasso
        Uri profileUri = member._getImageUri();
        // A null URI is passed on too: Picasso then cancels any earlier load into this view and
        // clears it, so a recycled row does not keep a previous member's picture.
        Picasso.with(context).load(profileUri).into(holder.iv_profileImage);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_flag;
        ImageView iv_profileImage;
        TextView tv_fullName;
        TextView tv_country;
        Button btn_accept;
        ImageButton btn_delete;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_flag = itemView.findViewById(R.id.custom_item_country_iv);
            iv_profileImage = itemView.findViewById(R.id.custom_item_iv_profile);
            tv_fullName = itemView.findViewById(R.id.custom_item_tv_name);
            // getFont reads the outer context field, which onCreateViewHolder set just before this
            // constructor runs.
            tv_fullName.setTypeface(AppUtils.getFont(context));
            tv_country = itemView.findViewById(R.id.custom_item_tv_country);
            tv_country.setTypeface(AppUtils.getFont(context));
            btn_accept = itemView.findViewById(R.id.custom_item_btn_accept);
            btn_accept.setTypeface(AppUtils.getFont(context));
            btn_delete = itemView.findViewById(R.id.custom_item_btn_delete);

            // control the listener from here
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled before the callback, so further taps on it do
                    // nothing; the listener receives this same view along with the member.
                    view.setEnabled(false);
                    Member member = (Member) view.getTag();
                    // listener is read at click time, so a later setListener call also applies to
                    // rows that already exist.
                    listener.onAcceptButtonClicked(member, view);
                }
            });

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setEnabled(false);
                    Member member = (Member) view.getTag();
                    listener.onDeleteButtonClicked(member, view);
                }
            });
        }
    }
}
