/*
 * Wraps one image string, set once in the constructor and read back through getImage.
 */
package com.minolix.dsaved.muhadu.module;

public class Data_Model {

    private String image;

    public Data_Model(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
