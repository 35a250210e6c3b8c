package com.oblalio.home.bean;

/**
 * The header of a group of game labels: its id and name.
 */
public class LabelGroupInfo {
    private final int id;
    private final String name;

    /**
     * Both fields are final and set only here.
     */
    public LabelGroupInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
