/*
 * Mutable holder of a name, image and game_link, all set by the constructor; image has no setter,
 * so it keeps its constructed value.
 */
package com.custom.model;

public class DataModel {

    private String name;
    private String image;
    private String game_link;

    public DataModel(String name, String image, String game_link) {
        this.name = name;
        this.image = image;
        this.game_link = game_link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getGame_link() {
        return game_link;
    }

    public void setGame_link(String game_link) {
        this.game_link = game_link;
    }
}
