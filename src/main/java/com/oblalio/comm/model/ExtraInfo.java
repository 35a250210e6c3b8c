/*
 * Serializable bean for one info item: a name, a desc, an int type and a value. It holds no logic;
 * each getter returns what its setter stored, with type 0 and the strings null until set.
 */
package com.oblalio.comm.model;

import java.io.Serializable;

/**
 * One line of a game role's show_info: a named value with its description.
 */
public class ExtraInfo implements Serializable {

	/**
	 * Fixed so instances serialized earlier still read back.
	 */
	private static final long serialVersionUID = 1L;

	private String name;

	private String desc;

	private int type;

	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
