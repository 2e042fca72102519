/*
 * Holds one list item's name, visibility flag and weight, each set once by the constructor.
 */
package com.norvefen.randomizer;

/**
 * Name, visibility and weight of one item of a list editor, as loaded; its rows draw them from the
 * store.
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
