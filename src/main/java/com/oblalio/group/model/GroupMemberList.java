/*
 * Pairs a raw member list with a text label. The setter stores the given list reference as is, and
 * the getter returns that same reference.
 */
package com.oblalio.group.model;

import java.util.List;

public final class GroupMemberList {
	@SuppressWarnings("rawtypes")
	private List members;
	private String label;

	@SuppressWarnings("rawtypes")
	public final List getMembers() {
		return members;
	}

	@SuppressWarnings("rawtypes")
	public final void setMembers(List members) {
		this.members = members;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}
}
