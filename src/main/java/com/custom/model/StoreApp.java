/*
 * Read-only app entry; with no setters, its fields are filled when Gson parses a Config.
 */
package com.custom.model;

public class StoreApp {

    private String name;
    private String image;
    private String pkg;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPkg() {
        return pkg;
    }
}
