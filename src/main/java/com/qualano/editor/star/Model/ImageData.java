/*
 * Holds one picked photo's location string, used as given by the loaders.
 */
package com.qualano.editor.star.Model;

/** One selected photo: its location, a file path or a content URI. */
public class ImageData {
    public String imagePath;

    public ImageData(String imagePath) {
        this.imagePath = imagePath;
    }
}
