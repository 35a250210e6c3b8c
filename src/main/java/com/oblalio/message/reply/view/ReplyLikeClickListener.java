/*
 * On click, toggles praise on the header's message, but only when the network check passes.
 */
package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class ReplyLikeClickListener implements View.OnClickListener {

	final ReplyHeadViewImpl owner;
	
	
	ReplyLikeClickListener(ReplyHeadViewImpl owner) {
	    this.owner = owner;
	}	

	@Override
	public void onClick(View v) {
		
		if (RequestUtils.checkNetwork(owner.activity)) {

			// isFavoring blocks a second praise until ReplyPraiseCallback clears it; cancelPraise
			// runs without setting it.
			if (!owner.isFavoring) {
				
				if (owner.message.isPraised()) {
					owner.cancelPraise();
				}else {
					owner.isFavoring = true;
					owner.praise();
				}
			}
		}
	}
}
