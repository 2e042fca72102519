package com.norvefen.randomizer;

/**
 * Name, visibility and weight of one item, as shown in a list editor row.
 */
class ListItem {
    String name;
    boolean visible;
    int weight;

    public ListItem(String name, boolean visible, int weight) {
        this.name = name;
        this.visible = visible;
        this.weight = weight;
    }
}
