package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.banking.bankinglibrary.tab.components.Button;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.tab.components.TextView;

/**
 * Inflater factory of the tablet layouts: the plain Button, TextView and EditText tags are
 * inflated as the tablet components (which apply the FI's typefaces); every other tag is left to
 * the inflater.
 */
public class ViewFactory implements LayoutInflater.Factory {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        switch (name) {
            case "Button":
                return new Button(context, attrs);
            case "TextView":
                return new TextView(context, attrs);
            case "EditText":
                return new MyEditText(context, attrs);
            default:
                return null;
        }
    }
}
