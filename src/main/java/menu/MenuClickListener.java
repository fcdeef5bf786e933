package menu;

/** Receiver of the side menu selections (MenuAdapter.menuListener). */
public interface MenuClickListener {
}
