package com.cyrerix.www.wlo_aya.Views;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Lists group members with name, country, picture, assigned reading range and reading status, and
 * reports taps on each row's info icon to an OnInfoClickedListener. The Context comes in through
 * the constructor. It is used for fonts when holders are built and for strings and image loading
 * when rows are bound. Int codes from DataUtil's PORTION_UNIT and READING_STATUS become localized
 * text here, and codes outside those sets fall back to empty text.
 */
public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberViewHolder> {

    private OnInfoClickedListener listener;
    private ArrayList<Member> members;
    /**
     * Set in the constructor, so it is already available when the holder constructor reads it for
     * fonts.
     */
    private Context context;

    public MembersAdapter(Context context, ArrayList<Member> members, OnInfoClickedListener listener) {
        this.listener = listener;
        this.members = members;
        this.context = context;
    }

    public OnInfoClickedListener getListener() {
        return listener;
    }

    public void setListener(OnInfoClickedListener listener) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_group_member_item, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        Member member = members.get(position);
        holder.tv_fullName.setText(member.getUser_fullName());
        holder.tv_country.setText(member.getUser_country());

        int portionUnit = member.getReading_portionType();
        // Starts empty, so a code outside PORTION_UNIT, such as the -1 read back when nothing is
        // saved, gives no unit word rather than an error.
        String portionUnitString = "";
        switch (portionUnit) {
            case DataUtil.PORTION_UNIT.PAGE:
                portionUnitString = context.getString(R.string.custom_group_item_page_text);
                break;
            case DataUtil.PORTION_UNIT.SECTION:
                portionUnitString = context.getString(R.string.custom_group_item_section_text);
                break;
            case DataUtil.PORTION_UNIT.CHAPTER:
                portionUnitString = context.getString(R.string.custom_group_item_chapter_text);
                break;
            case DataUtil.PORTION_UNIT.FINISH:
                portionUnitString = context.getString(R.string.custom_group_item_finish_text);
                break;
        }

        // Example: PAGE with from 5 and to 10 gives the from-text, the page-text, 5, the to-text
        // and 10, each followed by one space, so the text ends with a trailing space. An empty
        // unit word leaves two spaces in a row.
        String reqValueString = context.getString(R.string.custom_group_item_from_text) + " " +
                portionUnitString + " " +
                member.getFrom_Value() + " " +
                context.getString(R.string.custom_group_item_to_text) + " " +
                member.getTo_Value() + " ";
        holder.tv_reqValue.setText(reqValueString);

        // reading status
        int readingStatus = member.getReadingStatus();
        // NOT_ASSIGNED and unknown codes show no status, so a recycled row drops the previous one.
        switch (readingStatus) {
            // Each status case sets both the text and the color, so values left over from the
            // member this row showed before are overwritten.
            case DataUtil.READING_STATUS.STARTED:
                holder.tv_readingStatus.setText(context.getString(R.string.custom_group_item_started_text));
                holder.tv_readingStatus.setTextColor(Color.parseColor("#FFA700"));
                break;
            case DataUtil.READING_STATUS.NOT_STARTED:
                holder.tv_readingStatus.setText(context.getString(R.string.custom_group_item_notStarted_text));
                holder.tv_readingStatus.setTextColor(Color.parseColor("#859EAD"));
                break;
            default:
                holder.tv_readingStatus.setText("");
                break;
        }

        // load member image using Picasso
        Uri profileUri = member._getImageUri();
        // A null URI is passed on too: Picasso then cancels any earlier load into this view and
        // clears it, so a recycled row does not keep a previous member's picture.
        Picasso.with(context).load(profileUri).into(holder.iv_profileImage);

        // tag button
        holder.iv_info.setTag(member);

        // marquee fix for large text views
        holder.tv_reqValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A TextView's marquee scrolls only while the view is selected, so clearing and
                // then setting the selection on a tap restarts the scroll.
                holder.tv_reqValue.setSelected(false);
                holder.tv_reqValue.setSelected(true);
            }
        });

        // New handlers are set on every bind and replace the previous ones, so each handler refers
        // to the holder it was bound with.
        holder.tv_fullName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tv_fullName.setSelected(false);
                holder.tv_fullName.setSelected(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_flag;
        ImageView iv_profileImage;
        ImageView iv_info;
        TextView tv_fullName;
        TextView tv_country;
        TextView tv_reqValue;
        TextView tv_readingStatus;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_flag = itemView.findViewById(R.id.custom_group_item_country_iv);
            iv_profileImage = itemView.findViewById(R.id.custom_group_item_iv_profile);
            iv_info = itemView.findViewById(R.id.custom_group_item_iv_info);
            tv_fullName = itemView.findViewById(R.id.custom_group_item_tv_name);
            tv_country = itemView.findViewById(R.id.custom_group_item_tv_country);
            tv_country.setTypeface(AppUtils.getFont(context));
            tv_reqValue = itemView.findViewById(R.id.custom_group_item_tv_req_value);
            tv_reqValue.setTypeface(AppUtils.getFont(context));
            tv_readingStatus = itemView.findViewById(R.id.custom_group_item_tv_reading_status);
            tv_readingStatus.setTypeface(AppUtils.getFont(context));

            // listen to click event
            iv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag was set in onBindViewHolder, so this finds the member the row
                    // currently shows; listener is read at click time, so setListener also applies
                    // to rows that already exist.
                    Member member = (Member) view.getTag();
                    listener.onMemberInfoClicked(member);
                }
            });
        }
    }
}
