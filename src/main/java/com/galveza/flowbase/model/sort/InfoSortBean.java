/*
 * Represents one row of a sort-choice list: either a header row carrying only a name, or an option
 * row that pairs a name with the InfoSort it controls.
 */
package com.galveza.flowbase.model.sort;

public class InfoSortBean{
    private String name;
    private InfoSort infoSort;
    private boolean isTitle = false;

    public InfoSortBean(String name){
        this.name = name;
        this.isTitle = true;
    }

    public InfoSortBean(String name , InfoSort infoSort){
        this.name = name;
        this.infoSort = infoSort;
        this.isTitle = false;
    }

    /**
     * Flips the direction with a case-insensitive compare: "desc" or "DESC" becomes "ASC", and any
     * other value becomes "DESC". infoSort and its type must be non-null, so this applies only to
     * option rows.
     */
    public void changeType() {
        String type = infoSort.getType();
        infoSort.setType(InfoSort.TYPE_DESC.toUpperCase().equals(type.toUpperCase()) ? InfoSort.TYPE_ASC.toUpperCase() : InfoSort.TYPE_DESC.toUpperCase());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public InfoSort getInfoSort() {
        return infoSort;
    }

    public void setInfoSort(InfoSort infoSort) {
        this.infoSort = infoSort;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}
