/*
 * Comparator for MessageEventExtra items whose data is a ReplyMessage. The earlier create time
 * sorts first, and equal times fall back to the floor compared as an integer.
 */
package com.oblalio.message.callback;

import com.oblalio.message.model.MessageEventExtra;
import com.oblalio.message.model.ReplyMessage;

import java.util.Comparator;

/**
 * Orders wrapped replies by create time, then by floor.
 */
final class MessageComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		// Any other element type or data type throws ClassCastException during the sort.
		ReplyMessage a = (ReplyMessage) ((MessageEventExtra) first).getData();
		ReplyMessage b = (ReplyMessage) ((MessageEventExtra) second).getData();
		if (a.getCreateTime() != b.getCreateTime()) {
			// Uses comparisons rather than subtraction, so large time gaps cannot overflow the
			// sign.
			return a.getCreateTime() < b.getCreateTime() ? -1 : 1;
		}
		int floorA = toInt(a.getFloor());
		int floorB = toInt(b.getFloor());
		return floorA < floorB ? -1 : (floorA == floorB ? 0 : 1);
	}

	private static int toInt(Object value) {
		try {
			// The compare is numeric, so floor "10" sorts after "9". A null or non-numeric floor
			// counts as 0.
			return Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
