package library.view.DpDrawableMenu;

/**
 * One drawer row: a drawable resource id and its title.
 */
public class ObjectDrawerItem {
	public int icon;
	public String name;

	public ObjectDrawerItem(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}
}
