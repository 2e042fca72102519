/*
 * Name and description pair that MainListAdapter shows in each row.
 */
package com.norvefen.randomizer;

class ListPreview {
    String name;
    String description;

    public ListPreview(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
