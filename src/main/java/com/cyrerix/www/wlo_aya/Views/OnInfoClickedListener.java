package com.cyrerix.www.wlo_aya.Views;

import com.cyrerix.www.wlo_aya.Models.Member;

/**
 * Interface definition for a callback to be invoked when a button of info is clicked
 */

public interface OnInfoClickedListener {
    /**
     * member comes from the info icon's tag, which is set on every bind.
     */
    void onMemberInfoClicked(Member member);
}
