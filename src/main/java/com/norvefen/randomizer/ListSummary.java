/*
 * Name and description of one list, read by ListManagerAdapter for its rows.
 */
package com.norvefen.randomizer;

class ListSummary {
    String name;
    String description;

    public ListSummary(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
