package com.mitavio.ui;

import java.awt.Image;

/**
 * Listener of NImageList: selection and order changes of its images.
 */
public interface NImageListListener {

    /**
     * @param index index of the selected image in the list
     * @param img   the selected image
     */
    void onImageSelected(int index, Image img);

    /**
     * No image is selected any more (the selected one was removed, or the list was cleared).
     */
    void onNoImageSelected();

    /**
     * An image was moved or removed.
     */
    void onImageOrderChanged();
}
