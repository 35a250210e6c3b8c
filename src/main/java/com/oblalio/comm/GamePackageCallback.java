/*
 * Ends a pending game package check by clearing gamePackageOpening on success or failure, so the
 * next broadcast can start a new check.
 */
package com.oblalio.comm;

import com.oblalio.comm.callback.ResultCallback;

final class GamePackageCallback implements ResultCallback {
	
	final FinishFragmentActivityReceiver receiver;
	
	GamePackageCallback(FinishFragmentActivityReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public final void onSuccess(Object rs) {
		receiver.activity.gamePackageOpening = false;
	}
	
	@Override
	public final void onFailure(Object rs) {
		receiver.activity.gamePackageOpening = false;
	}
	
}
