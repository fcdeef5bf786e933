package grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.banking.bankinglibrary.tab.components.CalculatorControl;

/**
 * The keypad of the phone and amount entry controls, shown in a GridView: the keys 1 to 9, then
 * an unused cell, 0 and backspace. Each key carries a {@link KeyTag} as its tag, and a tap goes to
 * {@link #clickListener} (the phone control) or else to {@link #calculatorControl}.
 */
public final class CountryGridAdapter extends BaseAdapter {

    /** Key types: 0 enters the key's text, 1 is backspace, 2 does nothing. */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_BACKSPACE = 1;
    public static final int TYPE_NONE = 2;

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};

    public View.OnClickListener clickListener;

    public CalculatorControl calculatorControl;

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button key = convertView instanceof Button ? (Button) convertView : new Button(parent.getContext());
        int type = position == KEYS.length - 1 ? TYPE_BACKSPACE : (KEYS[position].isEmpty() ? TYPE_NONE : TYPE_TEXT);
        key.setText(KEYS[position]);
        key.setTag(new KeyTag(type, type == TYPE_TEXT ? KEYS[position] : null));
        key.setEnabled(type != TYPE_NONE);
        key.setOnClickListener(clickListener != null ? clickListener : calculatorControl);
        return key;
    }

    /** The type of a key, as the amount control reads it. */
    public static class ItemHolder {
        public final int itemType;

        public ItemHolder(int itemType) {
            this.itemType = itemType;
        }
    }

    /** The type of a key and the text it enters, as the phone control reads it. */
    public static final class KeyTag extends ItemHolder {
        public final int type;
        public final String text;

        public KeyTag(int type, String text) {
            super(type);
            this.type = type;
            this.text = text;
        }
    }
}
