package com.lorvotor.reveal.engine.init;

/**
 * Holds an exported item. It could be either a Widget or a Dashboard
 *
 */
public class ExportItemResult {


    /**
     * ExportItemsResult counts items by these two values. A new value would be stored in the list
     * but counted in neither total.
     */
    public static enum ExportItemType {
        Widet,
        Dashboard
    };

	private String _image;
	ExportItemType _type;
	public ExportItemResult(String base64Img, ExportItemType type) {
	
        _image = base64Img;
		_type = type;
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
