// Stand-in for the payments SDK's Zelle screen, not available from a public repository; package
// name as the app imports it. Plain stand-in that lets the app's code run: it shows the product
// and institution of the endpoint it was opened with.
package zelleview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.ApiEndpoint;

public class ZelleSdkFragment extends Fragment {

    private final ApiEndpoint endpoint;

    public ZelleSdkFragment() {
        this(null, null);
    }

    public ZelleSdkFragment(Activity activity, ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        if (endpoint != null) {
            view.setText(endpoint.getProduct() + " - " + endpoint.getInstitutionId());
        }
        return view;
    }
}
