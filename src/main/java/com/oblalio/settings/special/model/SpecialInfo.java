package com.oblalio.settings.special.model;

import com.oblalio.settings.special.bean.SpecialItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic page: the topic itself, its games (the list rows) and the other topics (the header).
 */
public class SpecialInfo {
    private SpecialItem currentSpecial;
    /**
     * Both lists start empty, so the getters return an empty list rather than null until a setter
     * stores something else; a setter given null makes its getter return null.
     */
    private List games = new ArrayList();
    private List otherSpecials = new ArrayList();

    public SpecialItem getCurrentSpecial() {
        return currentSpecial;
    }

    public void setCurrentSpecial(SpecialItem currentSpecial) {
        this.currentSpecial = currentSpecial;
    }

    public void setGames(List games) {
        this.games = games;
    }

    public void setOtherSpecials(List otherSpecials) {
        this.otherSpecials = otherSpecials;
    }

    public List getListItems() {
        return games;
    }

    public List getHeaderItems() {
        return otherSpecials;
    }
}
