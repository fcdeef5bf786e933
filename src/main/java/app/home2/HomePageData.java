package app.home2;

import com.banking.core.models.response.ActionModel;
import com.banking.core.models.response.HomePageResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the home page widgets, a title and the action items.
 */
public final class HomePageData {

    public List<HomePageResponseModel.WidgetModel> widgets;
    public List<ActionModel> actions;

    public String title;

    public HomePageData() {
        // this list is not kept; widgets stays null until assigned
        new ArrayList<>();
        actions = new ArrayList<>();
    }
}
