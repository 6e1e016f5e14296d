/*
 * Pairs one captured image, held as a string, with whether it came from a single widget or a whole
 * dashboard.
 */
package com.lorvotor.reveal.engine.api;

public class ExportItemResult {

    public enum ExportItemType{
        Widget,
        Dashboard;
    }

    private String _image;

    /**
     * Has package access, unlike _image. It may be null, in which case ExportItemsResult counts
     * the item as neither kind.
     */
    ExportItemType _type;


    public ExportItemResult(String base64Img, ExportItemType type) {
        this._image = base64Img;
        this._type = type;
    }

    public String getImage() {
        return _image;
    }

    public void setImage(String image) {
        this._image = image;
    }

    public ExportItemType getType() {
        return _type;
    }

    public void setType(ExportItemType type) {
        this._type = type;
    }
}
