/*
 * Message handler for BoutiqueListFragment built on WeakReferenceHandler; the second constructor
 * argument goes to the base class and the first is kept in owner.
 */
package com.oblalio.home.fragment;

import android.os.Message;

import com.oblalio.comm.util.WeakReferenceHandler;

/**
 * 宝盒页面的Handler
 */
final class RefreshHandler extends WeakReferenceHandler {

    final BoutiqueListFragment owner;

    RefreshHandler(BoutiqueListFragment _owner, BoutiqueListFragment mainclazz) {
        super(mainclazz);
        owner = _owner;
    }

    @Override
    protected final void onMessage(Message msg, Object mainClazz) {
    }
}
