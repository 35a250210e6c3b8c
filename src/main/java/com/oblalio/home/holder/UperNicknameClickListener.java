/*
 * Forwards a tap on the nickname to the avatar, so both act through UperHeadClickListener.
 */
package com.oblalio.home.holder;

import android.view.View;

final class UperNicknameClickListener implements View.OnClickListener {
    final UperVideoHolder holder;

    UperNicknameClickListener(UperVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.headImage.performClick();
    }
}
