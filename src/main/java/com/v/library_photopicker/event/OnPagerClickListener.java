/*
 * Callback for a click on a pager view, with a toolbar-visibility flag.
 */
package com.v.library_photopicker.event;

import android.view.View;

public interface OnPagerClickListener {
    void onClick(View imagePager, int position, boolean isShowToolbar);
}
