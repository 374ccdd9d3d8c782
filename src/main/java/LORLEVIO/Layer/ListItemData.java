/*
 * Holds one list row for ListItemView: an icon, a title and a paragraph, a type number, and flags
 * for header, large icon, checkbox and selection.
 */
package LORLEVIO.Layer;

import android.graphics.drawable.Drawable;

public class ListItemData {

	private Drawable icon;
	private String[] texts;
	private int type = 0;
	
	public ListItemData(int type, Drawable icon, String title, String paragraph, boolean largeIcon , boolean isHeader , boolean box) {
		this.icon 	= icon;
		this.type	= type;
		
		this.texts = new String[2];
		texts[0]	= title;
		texts[1]	= paragraph;
		
		this.iconLarge = largeIcon;
		this.header = isHeader;
		this.checkable = box;
	}
	
	/**
	 * Leaves type at 0 and the header and large-icon flags false.
	 */
	public ListItemData(Drawable icon, String title, String paragraph ,boolean box) {

		this.icon 	= icon;
		
		this.texts = new String[2];
		texts[0]	= title;
		texts[1]	= paragraph;
		
		this.checkable = box;
	}
	
	/**
	 * Same as the first constructor except that type stays 0.
	 */
	public ListItemData(Drawable icon, String title, String paragraph, boolean largeIcon , boolean isHeader , boolean box) {

		this.icon 	= icon;
		
		this.texts = new String[2];
		texts[0]	= title;
		texts[1]	= paragraph;
		
		this.iconLarge = largeIcon;
		this.header = isHeader;
		this.checkable = box;
	}
	
	public int getType(){
		return this.type;
	}
	
	/**
	 * Index 0 is the title and 1 the paragraph; an index of 2 or more returns null, and a negative
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public String getText(int index){
		
		if (texts == null)
			return null;
		else if(index < texts.length)
			return texts[index];
		else
			return null;
	}
	
	public Drawable getIcon() {
		return this.icon;
	}

	/**
	 * No constructor sets selected; only setSelected changes it.
	 */
	private boolean selected = false;
	private boolean header = false;
	private boolean iconLarge = false;
	private boolean checkable =false;
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	public boolean isIconLarge(){
		return this.iconLarge;
	}
	public boolean isCheckable(){
		return this.checkable;
	}
	public boolean isHeader(){
		return this.header;
	}
	public boolean isSelected(){
		return this.selected;
	}
}
