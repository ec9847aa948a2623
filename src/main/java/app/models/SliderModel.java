/*
 * Holds one image string for a slider entry, null until set.
 */
package app.models;

public class SliderModel {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
