package com.cyrerix.www.wlo_aya.Views;

import android.view.View;

import com.cyrerix.www.wlo_aya.Models.Member;

/**
 * Interface definition for a callback to be invoked when a button in each item is clicked
 */
public interface OnControlClickedListener {
    /**
     * view is the clicked button, already disabled by the adapter before this call.
     */
    void onAcceptButtonClicked(Member member, View view);
    void onDeleteButtonClicked(Member member, View view);
}
